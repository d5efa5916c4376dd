/*
 * Checks SelectionToggles.resolveToggle against the app's real words database and dictionary. Each
 * call passes a word, its selected flag and the fromPartialList flag. The tests then read back the
 * returned Boolean, the ADD or DELETE user-word records and whether the dictionary contains the
 * word. AppTest shuts the container down after each test, so every test starts from the stock
 * dictionary, where kar is known and qqq is not.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.core.AppContainer;
import app.puzzle.WordDictionary;
import words.gui.android.AppTest;
import words.results.WordType;
import words.results.WordsDatabase;

public class SelectionTogglesTest extends AppTest {
    /**
     * Set when JUnit builds the instance for each test, so each test sees the container built for
     * that test.
     */
    private final WordsDatabase database = AppContainer.get(app()).getDatabase();
    private final WordDictionary dictionary = AppContainer.get(app()).getDictionary();

    private Boolean toggle(String word, boolean selected, boolean fromPartialList) {
        return SelectionToggles.resolveToggle(word, selected, fromPartialList, database, dictionary);
    }

    @Test
    public void unselectingAKnownWordDeletesItAndSelectingItAgainUndoes() {
        assertEquals(Boolean.TRUE, toggle("kar", true, false));
        assertTrue(database.hasWord("kar", WordType.DELETE));
        assertFalse(dictionary.contains("kar"));

        // With the flags reversed the same word comes back: FALSE is returned, the DELETE record
        // is gone and kar is in the dictionary again.
        assertEquals(Boolean.FALSE, toggle("kar", false, true));
        assertFalse(database.hasWord("kar", WordType.DELETE));
        assertTrue(dictionary.contains("kar"));
    }

    @Test
    public void selectingAnUnknownWordAddsItAndUnselectingItAgainUndoes() {
        assertEquals(Boolean.TRUE, toggle("qqq", false, true));
        assertTrue(database.hasWord("qqq", WordType.ADD));
        assertTrue(dictionary.contains("qqq"));

        assertEquals(Boolean.FALSE, toggle("qqq", true, false));
        assertFalse(database.hasWord("qqq", WordType.ADD));
        assertFalse(dictionary.contains("qqq"));
    }

    @Test
    public void aWordAlreadyAsWantedIsLeftAlone() {
        // These flag pairs match the words' current states, so null is returned and neither the
        // dictionary nor the database changes.
        assertNull(toggle("kar", true, true));
        assertNull(toggle("qqq", false, false));
        assertTrue(dictionary.contains("kar"));
        assertFalse(database.hasWord("kar", WordType.ADD));
    }

    @Test
    public void aWordToggledInTheListOnlyChangesTheDictionary() {
        // These flag pairs change only the dictionary, returning TRUE and writing no ADD or DELETE
        // record, as the last assertion checks for both words.
        assertEquals(Boolean.TRUE, toggle("qqq", true, true));
        assertTrue(dictionary.contains("qqq"));
        assertEquals(Boolean.TRUE, toggle("kar", false, false));
        assertFalse(dictionary.contains("kar"));
        assertFalse(database.hasWord("qqq", WordType.ADD) || database.hasWord("kar", WordType.DELETE));
    }
}
