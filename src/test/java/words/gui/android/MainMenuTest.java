/*
 * Checks the main menu screen: the start button, the slide-out menu and back, and the help and
 * language items. Screens it starts are reached through follow, which builds each activity from
 * the intent the menu sent.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppContainer;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.info.InfoActivity;
import words.gui.android.activities.mainmenu.MainMenuActivity;

public class MainMenuTest extends AppTest {
    private MainMenuActivity openMenu() {
        return start(new Intent(app(), MainMenuActivity.class));
    }

    @Test
    public void startButtonStartsAGameOnTheChosenBoard() {
        MainMenuActivity menu = openMenu();
        menu.findViewById(R.id.startButton).performClick();
        // The game screen is not started at once on the click, so the test waits until an intent
        // appears.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);

        // The explicit type argument lets follow return a GameActivity so its SavedGame can be
        // read. It must hold a 3 × 3 board, a 90-second limit with its flag set, one round, and
        // only dictionary words of 3 letters or more.
        SavedGame game = this.<GameActivity>follow(menu).getArgument();
        assertEquals(3, game.getBoard().size);
        assertEquals(new TimeLimit(90, true), game.getTimeLimit());
        assertEquals(1, game.getRoundCount());
        assertTrue(game.getWordLists().size() > 0);
        for (String word : game.getWordLists().keySet()) {
            assertTrue(word, word.length() >= 3 && AppContainer.get(app()).getDictionary().contains(word));
        }
    }

    @Test
    public void theMenuOpensWithItsButtonAndBackClosesItBeforeTheScreen() {
        MainMenuActivity menu = openMenu();
        android.view.View items = menu.findViewById(R.id.menuContainer);
        menu.findViewById(R.id.menuButton).performClick();
        assertEquals(android.view.View.VISIBLE, items.getVisibility());

        // The first back press only hides the open menu; the second finishes the screen.
        menu.onBackPressed();
        assertEquals(android.view.View.GONE, items.getVisibility());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void helpShowsTheTextWithTheVersion() {
        MainMenuActivity menu = openMenu();
        chooseMenuItem(menu, R.id.menuButton, R.id.menuContainer, 1);

        InfoActivity help = follow(menu);
        String text = ((TextView) help.findViewById(R.id.helpTextView)).getText().toString();
        assertTrue(text, text.contains("Szókereső 3.2"));
    }

    @Test
    public void moreLanguagesOpensTheChosenVersionAndLeaves() {
        MainMenuActivity menu = openMenu();
        // Item 0 opens a language list. Choosing entry 1 opens that entry of R.array.languageUrls
        // in a view intent and finishes the menu.
        chooseMenuItem(menu, R.id.menuButton, R.id.menuContainer, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);

        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(menu.getResources().getStringArray(R.array.languageUrls)[1], opened.getDataString());
        assertTrue(menu.isFinishing());
    }
}
