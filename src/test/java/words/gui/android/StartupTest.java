/*
 * Tests of the startup screen. It loads the word list, brings its progress bar to 100 and moves on
 * to the main menu. It also drops user-added words that the list already has, naming them in a
 * dialog that must be confirmed first.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppContainer;
import words.gui.android.activities.mainmenu.MainMenuActivity;
import words.gui.android.activities.startup.StartupActivity;
import words.results.WordType;
import words.results.WordsDatabase;

public class StartupTest extends AppTest {
    @Test
    public void startUpLoadsTheWordListAndOpensTheMainMenu() {
        StartupActivity startup = start(new Intent(app(), StartupActivity.class));
        // peekNextStartedActivity leaves the intent in place, so follow can take it afterwards.
        await(() -> shadowOf(startup).peekNextStartedActivity() != null);

        assertEquals(100, ((ProgressBar) startup.findViewById(R.id.progressBar)).getProgress());
        assertTrue(AppContainer.get(app()).getDictionary().contains("kar"));
        assertTrue(follow(startup) instanceof MainMenuActivity);
        assertTrue(startup.isFinishing());
    }

    @Test
    public void startUpDropsTheUserWordsTheWordListNowHasAndSaysSo() {
        // A separate database instance, closed before startup begins, stores "kar" as a user
        // addition, which the word list already makes redundant.
        WordsDatabase database = new WordsDatabase(app());
        database.addUserWord("kar", WordType.ADD, false);
        database.close();

        StartupActivity startup = start(new Intent(app(), StartupActivity.class));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("kar"));
        // The word is already gone from the database while the dialog is still open.
        assertFalse(AppContainer.get(app()).getDatabase().hasWord("kar", WordType.ADD));

        confirm();
        assertTrue(follow(startup) instanceof MainMenuActivity);
    }
}
