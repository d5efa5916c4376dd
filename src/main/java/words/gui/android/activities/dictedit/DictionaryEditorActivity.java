/*
 * Hosts the dictionary editor as a two-tab screen whose Add and Remove tabs each run a
 * WordListTabActivity. onCreate sets up the display, the popup menu, a header strip and both tabs,
 * then wires the submit button to the visible tab's submit. Touch and key events go to the popup
 * menu first, and focus changes are passed to it. Word changes are sent through refreshSubmit,
 * which is called from the menu's send item and from a tab's back press.
 */
package words.gui.android.activities.dictedit;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import commons.android.view.button.RoundedRectImageButton;

import app.sync.WordSubmitter;

import app.ui.AppHelper;
import app.ui.GuardedClickListener;

import app.ui3.BaseActivity;
import app.ui3.LayoutHelper;

import app.menu.MenuBuilder;
import app.menu.PopupController;
import app.menu.PopupTarget;

import app.activity.ScreenSetup;

import app.core.AppContainer;

import words.results.WordType;
import words.results.WordsDatabase;

import words.gui.android.R;
import words.gui.android.views.GameInfoHeaderView;

public class DictionaryEditorActivity extends TabActivity implements PopupTarget {
    protected Bitmap background = null;
    protected AppHelper uiTheme = AppHelper.getInstance();
    /**
     * Stays true while onCreate adds the tabs, so tab changes fired during setup don't vibrate.
     */
    protected boolean initializing = true;
    private PopupController<DictionaryEditorActivity> menuHelper;

    private void onTabChanged(String tabId) {
        if (!this.initializing) {
            this.uiTheme.vibrateShort(this);
        }
    }

    @SuppressLint("InflateParams")
    protected void addTab(String id, int titleId, int imgId, Class<? extends WordListTabActivity> activity) {
        final TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(tabId -> this.onTabChanged(tabId));

        TabHost.TabSpec spec = tabHost.newTabSpec(id);

        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        ((TextView)tabIndicator.findViewById(R.id.tabIndicatorTextView)).setText(titleId);
        ((ImageView)tabIndicator.findViewById(R.id.tabIndicatorImageView)).setImageResource(imgId);
        spec.setIndicator(tabIndicator); 

        Intent intent = new Intent(this, activity);
        spec.setContent(intent);

        tabHost.addTab(spec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The popup menu sees each touch first and consumes it whenever it returns true.
        if (this.menuHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Submits the ADD and DELETE words loaded from the database. The flag is true when called from
     * the menu's send item and false from the automatic send on back.
     */
    protected void refreshSubmit(boolean shouldAlreadyHaveData) {
        WordsDatabase db = AppContainer.get(this).getDatabase();

        WordSubmitter.submit(this, db.loadWords(WordType.ADD, true), db.loadWords(WordType.DELETE, true), shouldAlreadyHaveData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any layout inflation.
        BaseActivity.setupDisplay(this);
        super.onCreate(savedInstanceState);

        this.menuHelper = new PopupController<DictionaryEditorActivity>(this);

        LayoutHelper.inflateLayout(this, R.layout.activity_dictionary_editor);

        this.menuHelper.handleEvent(R.id.menuButton, R.id.menuContainer);

        GameInfoHeaderView headerStrip = this.findViewById(R.id.headerLayout);
        headerStrip.populate(R.drawable.dictionary, R.string.title_activity_dictionary_editor, 0xFFBEF18A, null, null);
        // The screen flags get a darker shade of the header color 0xFFBEF18A.
        ScreenSetup.applyFlags(this, this.uiTheme.darken(0xFFBEF18A));

        // The tab ids "Add" and "Remove" must match the strings each tab returns from
        // getOtherTabName, because getCurrentTabActivity looks tabs up by that string.
        this.addTab("Add", R.string.add_word, R.drawable.green_plus, AddedWordsTabActivity.class);
        this.addTab("Remove", R.string.delete_word, R.drawable.red_x, RemovedWordsTabActivity.class);

        RoundedRectImageButton submit = this.findViewById(R.id.submitButton);
        // When the click is accepted, this opens the add-word dialog of whichever tab is showing.
        submit.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View view) {
                ((WordListTabActivity) getCurrentActivity()).submit();
            }
        });

        this.initializing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are offered to the popup menu before normal handling.
        if (this.menuHelper.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.menuHelper.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    private void sendWords() {
        this.refreshSubmit(true);
    }

    @Override
    public void addMenuItems(MenuBuilder menu) {
        menu.addItem(R.string.send_words, R.drawable.ic_menu_send, () -> this.sendWords());
    }

    WordListTabActivity getCurrentTabActivity() {
        LocalActivityManager mgr = this.getLocalActivityManager();
        // Resolves the visible tab's counterpart: from the Add tab it returns the Remove tab's
        // activity, and the reverse. The result is null if that tab's activity is not running, and
        // the caller checks for this.
        return (WordListTabActivity) (mgr.getActivity(((WordListTabActivity) this.getCurrentActivity()).getOtherTabName()));
    }

    public boolean isMenuVisible() {
        // Returns menuHelper.handleBack(). A tab's onBackPressed stops when this is true, so back
        // closes the menu before it leaves the editor.
        return this.menuHelper.handleBack();
    }
}
