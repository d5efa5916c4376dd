/*
 * Drives the dictionary features end to end against a local SyncServer on the port of the app's
 * server URL. Words typed into the editor's added-words tab, and words marked on the submit screen
 * after a game, are stored as user words and then uploaded. The server's words() list records each
 * upload as the word with a + or - sign in front. The tests poll with await until the pending ADD
 * list is empty, because the upload completes only while the looper is run.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContainer;
import server.SyncServer;
import words.gui.android.activities.dictedit.AddedWordsTabActivity;
import words.gui.android.activities.dictedit.DictionaryEditorActivity;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.result.ResultActivity;
import words.gui.android.activities.submitwords.SubmitWordsActivity;
import words.gui.android.util.Properties;
import words.results.WordType;
import words.results.WordsDatabase;

public class DictionaryTest extends AppTest {
    private SyncServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, on the port parsed from R.string.server_url, so the app's
        // requests reach it; stopServer closes it after each test.
        server = new SyncServer(URI.create(app().getString(R.string.server_url)).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * submit opens a dialog whose view is the EditText. The word is typed there and the positive
     * button pressed, which is what makes the tab check and store it.
     */
    private static void typeWord(AddedWordsTabActivity tab, String word) {
        tab.submit();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(word);
        confirm();
    }

    @Test
    public void wordsAddedInTheEditorReachTheServerAndInvalidOnesAreRefused() {
        DictionaryEditorActivity editor = start(new Intent(app(), DictionaryEditorActivity.class));
        // the host runs the tab's activity inside the editor, as Android's LocalActivityManager does
        Intent tabIntent = shadowOf(shadowOf(editor.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<AddedWordsTabActivity> controller = Robolectric.buildActivity(AddedWordsTabActivity.class, tabIntent);
        shadowOf(controller.get()).setParent(editor);
        AddedWordsTabActivity tab = controller.setup().get();

        // Mixed case is accepted and stored lowercased, as the dictionary check below shows; ab1
        // is refused with the invalid-character toast.
        typeWord(tab, "Zümmögés");
        assertEquals(app().getString(R.string.add_word_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) tab.findViewById(R.id.wordsListView)).getAdapter().getCount());
        assertTrue(AppContainer.get(app()).getDictionary().contains("zümmögés"));
        typeWord(tab, "ab1");
        assertEquals(app().getString(R.string.add_word_invalid_char), ShadowToast.getTextOfLatestToast());

        // The editor menu's first item uploads the added words. Once sent, no unsent ADD word
        // remains, and the server holds the single word with a + sign.
        chooseMenuItem(editor, R.id.menuButton, R.id.menuContainer, 0);
        WordsDatabase database = AppContainer.get(app()).getDatabase();
        await(() -> database.loadWords(WordType.ADD, true).isEmpty());
        assertEquals(Collections.singletonList("+zümmögés"), server.words());
    }

    @Test
    public void theWordsOfAGameAreSentFromItsResults() {
        GameActivity game = start(GameActivity.class, game(BOARD, null, 1, Properties.HintMode.NEVER));
        // Cells (0,0), (1,1) and (2,2) read k, t, g on BOARD, so ktg is played as a path that
        // spells no word of the game.
        drag(game.findViewById(R.id.fieldView), 0, 0, 1, 1, 2, 2);
        game.findViewById(R.id.leftButton).performClick();
        ResultActivity results = follow(game);
        results.findViewById(R.id.sendWordsButton).performClick();
        SubmitWordsActivity submit = follow(results);

        ListView list = submit.findViewById(R.id.wordsListView);
        View kar = null, ktg = null;
        // Rows are built straight from the adapter to find the kar and ktg rows. A click on each
        // marks kar for deletion and ktg for addition, as the uploaded signs show.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String word = ((TextView) row.findViewById(R.id.wordTextView)).getText().toString();
            kar = word.equals("kar") ? row : kar;
            ktg = word.equals("ktg") ? row : ktg;
        }
        kar.findViewById(R.id.wordLayout).performClick();
        ktg.findViewById(R.id.wordLayout).performClick();
        submit.findViewById(R.id.submitButton).performClick();

        // Both uploads are awaited before their order is checked. Afterwards no ADD entry is left
        // unsent, and kar stays as a DELETE user word.
        await(() -> server.words().size() == 2);
        assertEquals(Arrays.asList("+ktg", "-kar"), server.words());
        WordsDatabase database = AppContainer.get(app()).getDatabase();
        await(() -> database.loadWords(WordType.ADD, true).isEmpty());
        assertEquals(Collections.singletonList("kar"), database.loadAllWords(WordType.DELETE));
    }
}
