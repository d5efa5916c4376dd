/*
 * Shows the screen before each turn of a multiplayer game, using the game session passed in as the
 * activity's argument. The header and the current player's name take that player's color; earlier
 * players are listed above in grey and later players below in their own colors. Start hands the
 * same session to the game screen, Pause stores it in the properties and opens the pause screen,
 * and Shuffle reorders the rounds and redraws the lists. Each of these that changes screen
 * finishes this activity, so it does not stay on the back stack.
 */
package words.gui.android.activities.pregame;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import commons.android.view.button.RoundedRectButton;

import app.ui.AppHelper;
import app.ui.BoardSizes;
import app.ui.Dialogs;
import app.ui.DialogClickListener;
import app.ui.GuardedClickListener;
import app.ui.StaticBackground;

import app.menu.MenuBuilder;

import app.activity.ActivityDelegate;
import app.ui.ViewUtils;

import app.ui3.ArgActivity;

import words.gui.android.R;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.pause.PauseActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.GameInfoHeaderView;

public class PreGameActivity extends ArgActivity<SavedGame> {

    @Override
    protected ActivityDelegate getBackgroundImage() {
        return new StaticBackground();
    }

    private Button playerNameButton;

    // rounds already played, shown above the current player
    private final TextView[] overTextViews = new TextView[GameSession.roundLabels.size()];
    // rounds still to come, shown below the current player
    private final TextView[] underTextViews = new TextView[GameSession.roundLabels.size()];

    private boolean shuffled = false;

    /**
     * The session is written to the properties before the pause screen starts, so it is stored
     * even though this activity finishes right after.
     */
    private void openPause() {
        final Properties props = Properties.getInstance(this);
        props.setSavedGame(this.getArgument());

        this.startActivityWithExtra(PauseActivity.class, this.getArgument());
        this.finish();
    }

    /**
     * Reorders the session's rounds in place, then rewrites every name view so the lists match the
     * new order.
     */
    private void shuffle() {
        this.getArgument().shuffleRounds(true);
        this.refreshViews();
    }

    /**
     * Needs the name button and both view arrays to be set by onCreate first. Only the first
     * currentIndex over-views and the first (count - currentIndex - 1) under-views are written;
     * the rest keep what they had.
     */
    private void refreshViews() {
        final GameSession game = this.getArgument();

        this.playerNameButton.setText(game.getCurrentRound().getPlayerName());

        // Walks back from the previous player, so over[0] is the nearest earlier player: with
        // currentIndex 2, over[0] shows round 1 and over[1] shows round 0.
        for (int i = game.getCurrentIndex() - 1, j = 0; i >= 0; --i, ++j) {
            this.overTextViews[j].setText(game.getRounds().get(i).getPlayerName());
            this.overTextViews[j].setTextColor(0xFF909090);
            ViewUtils.styleText(this.overTextViews[j], false);
        }

        // Walks forward from the next player: with 4 rounds and currentIndex 1, under[0] shows
        // round 2 and under[1] shows round 3, each colored by its round index.
        for (int i = game.getCurrentIndex() + 1, j = 0; i < game.getRoundCount(); i++, j++) {
            this.underTextViews[j].setText(game.getRounds().get(i).getPlayerName());
            this.underTextViews[j].setTextColor(AppHelper.getInstance().getColor(i).primaryColor);
        }
    }

    @Override
    public void addMenuItems(final MenuBuilder menu) {
        menu.addItem(R.string.pause, R.drawable.ic_menu_pause, () -> PreGameActivity.this.openPause());
        menu.addItem(R.string.shuffle, R.drawable.ic_menu_refresh, () -> PreGameActivity.this.shuffle());
    }

    @Override
    public void onBackPressed() {
        // A handler that takes the back press goes first; only otherwise does the finish
        // confirmation appear, and its wording depends on whether there are several rounds.
        if (this.dispatcher.handleBack()) return;
        Dialogs.showFinishDialog(this, this.getArgument().hasMultipleRounds(), new DialogClickListener(this) {
            @Override
            public void onConfirm(final DialogInterface dialog, final int which) {
                PreGameActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_pre_game);

        this.handleEvent(R.id.menuButton, R.id.menuContainer);

        final GameSession game = this.getArgument();

        // The round index chooses the player color, the same one refreshViews uses for the later
        // players below.
        final int color = AppHelper.getInstance().getColor(game.getCurrentIndex()).primaryColor;

        final GameInfoHeaderView headerLayout = this.findViewById(R.id.headerLayout);

        headerLayout.populate(R.drawable.players, R.string.multiplayer_mode, color,
                BoardSizes.indexOf(game.getBoard()), game.getTimeLimit());

        this.applyScreenFlags(AppHelper.getInstance().darken(color));

        this.playerNameButton = this.findViewById(R.id.playerNameButton);

        ViewUtils.styleText(this.playerNameButton, true);

        this.playerNameButton.setTextColor(color);
        this.playerNameButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onAccepted(final View v) {
                // The rename callback updates only the button text; the name is passed to the
                // dialog together with the session and the round index.
                Dialogs.showRenameDialog(PreGameActivity.this, game, game.getCurrentIndex(), s -> PreGameActivity.this.playerNameButton.setText(s));
            }
        });

        final RoundedRectButton startButton = this.findViewById(R.id.startButton);

        startButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onAccepted(final View v) {
                PreGameActivity.this.startActivityWithExtra(GameActivity.class, PreGameActivity.this.getArgument());
                PreGameActivity.this.finish();
            }
        });

        // Fills slots 0 to 4, so both arrays, sized from the round labels, must hold at least five
        // entries.
        this.overTextViews[0] = this.findViewById(R.id.textViewOver1);
        this.overTextViews[1] = this.findViewById(R.id.textViewOver2);
        this.overTextViews[2] = this.findViewById(R.id.textViewOver3);
        this.overTextViews[3] = this.findViewById(R.id.textViewOver4);
        this.overTextViews[4] = this.findViewById(R.id.textViewOver5);

        this.underTextViews[0] = this.findViewById(R.id.textViewUnder1);
        this.underTextViews[1] = this.findViewById(R.id.textViewUnder2);
        this.underTextViews[2] = this.findViewById(R.id.textViewUnder3);
        this.underTextViews[3] = this.findViewById(R.id.textViewUnder4);
        this.underTextViews[4] = this.findViewById(R.id.textViewUnder5);

        // Runs last, because it reads the name button and all the text views found above.
        this.refreshViews();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The flag is read before the superclass restores its own state, mirroring the order in
        // onSaveInstanceState.
        this.shuffled = savedInstanceState.getBoolean("shuffled");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("shuffled", this.shuffled);

        super.onSaveInstanceState(outState);
    }
}
