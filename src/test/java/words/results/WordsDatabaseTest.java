/*
 * Tests of WordsDatabase through the app's shared instance: saving and ranking results, recent
 * results by day, backup export and import, upgrades from older layouts and syncing user words
 * with the dictionary. The save helper stores each result twice, so every ranking also checks that
 * duplicates are not kept. Tests that build a database by hand close it before asking AppContainer
 * for the database. AppContainer.shutdown makes the next call open the file again.
 */
package words.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

import app.core.AppContainer;
import app.events.PageCallback;
import app.puzzle.WordDictionary;
import words.gui.android.AppTest;
import words.gui.android.activities.GameRound;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.util.Properties;
import words.model.BitHistory;
import words.model.Board;

public class WordsDatabaseTest extends AppTest {
    /**
     * There is no extra time, so these results sit under a different key than a limit of 60 with
     * extra time.
     */
    private static final TimeLimit MINUTE = new TimeLimit(60, false);
    /**
     * This progress callback records nothing and answers true for each event.
     */
    private static final PageCallback NO_PROGRESS = new PageCallback() {
        @Override
        public boolean onProgress(int event) {
            return true;
        }

        @Override
        public void setTotal(int event) {
        }
    };

    private WordsDatabase database() {
        return AppContainer.get(app()).getDatabase();
    }

    /** Saves a one-player game on a 3 × 3 board whose words are worth the total (2, 4 or 6). */
    private GameRound save(String player, int score, int total, long elapsed) {
        Map<String, List<BitHistory>> words = new HashMap<>();
        // total / 2 of the three words go into the game's word list: 2 gives one word, 4 gives two
        // and 6 gives all three.
        for (String word : Arrays.asList("kar", "kéz", "rég").subList(0, total / 2)) {
            words.put(word, new ArrayList<>());
        }
        SavedGame game = new SavedGame(app(), words, new Board(3), MINUTE, 3, 1, Properties.HintMode.NEVER, false);
        // Round 0 gets the player's name, which the ranking reads back.
        game.setRoundName(app(), 0, player);
        // No words are marked found, so players differ only in score, total and time. An elapsed
        // time of -1 makes the game count as untimed.
        GameRound round = game.updateCurrentRound(new HashSet<>(), score, new HashSet<>(), elapsed);
        database().saveResult(game, round);
        // Saving the same round a second time must not add a second row.
        database().saveResult(game, round);
        return round;
    }

    private List<String> ranking(SortOrder order) {
        List<String> players = new ArrayList<>();
        for (ResultRecord record : database().loadRankedResults(3, MINUTE, order)) {
            // Each entry reads as rank then name, such as "1b".
            players.add(record.getRank() + record.getPlayerName());
        }
        return players;
    }

    @Test
    public void resultsAreSavedOnceAndRankedInEachOrderWithUntimedGamesLast() {
        save("a", 2, 4, 30000);
        save("b", 3, 6, 40000);
        save("c", 2, 4, -1);
        save("d", 2, 2, 50000);

        // By points, b comes first with 3. a and d both have 2, and a's 30 s beats d's 50 s. c
        // also has 2 points but no time, so it comes last.
        assertEquals(Arrays.asList("1b", "2a", "3d", "4c"), ranking(SortOrder.POINTS_TIME));
        // Score over total comes first: d has 2/2, then b's 3/6 and a's 2/4 tie at one half, and
        // b's extra point wins.
        assertEquals(Arrays.asList("1d", "2b", "3a", "4c"), ranking(SortOrder.RATIO_POINTS_TIME));
        // The ratios are the same, but time breaks the tie this time: a's 30 s comes before b's 40
        // s.
        assertEquals(Arrays.asList("1d", "2a", "3b", "4c"), ranking(SortOrder.RATIO_TIME_POINTS));
        // A limit of 60 with extra time is a separate key and holds none of these results.
        assertTrue(database().loadRankedResults(3, new TimeLimit(60, true), SortOrder.POINTS_TIME).isEmpty());
    }

    @Test
    public void recentResultsAreTheOnesOfTheLastDaysInTheZoneTheyWereSavedIn() {
        TimeZone zone = WordsDatabase.dateFormat.getTimeZone();
        // dateFormat is static and shared, so its zone is swapped only for this test and restored
        // in the finally block.
        WordsDatabase.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-12:00"));
        try {
            save("a", 2, 4, 30000);
            save("b", 2, 4, 30000);
            for (String[] age : new String[][] {{"a", "20"}, {"b", "30"}}) {
                // Timestamps 20 and 30 hours old are written in the formatter's zone straight into
                // created_at.
                String createdAt = WordsDatabase.dateFormat.format(new Date(System.currentTimeMillis() - Integer.parseInt(age[1]) * 3600000L));
                database().getWritableDatabase().execSQL("UPDATE results SET created_at=? WHERE player_name=?", new Object[] {createdAt, age[0]});
            }
            // With a window of one day, only the 20-hour-old result counts as recent.
            List<DetailedResult> recent = database().loadRecentResults(1);
            assertEquals(1, recent.size());
            assertEquals("a", recent.get(0).getPlayerName());
        } finally {
            WordsDatabase.dateFormat.setTimeZone(zone);
        }
    }

    @Test
    public void aBackupBringsBackResultsAndTheUserWordsThatStillApply() throws Exception {
        WordDictionary dictionary = AppContainer.get(app()).getDictionary();
        save("a", 2, 4, 30000);
        database().addUserWord("qqq", WordType.ADD, false);
        database().addUserWord("zzz", WordType.ADD, false);
        database().addUserWord("kar", WordType.DELETE, true);
        // The backup holds the saved result and all three user words.
        byte[] backup = database().exportBackup(app());

        database().clearResults();
        for (String word : Arrays.asList("qqq", "zzz", "kar")) {
            database().removeWord(word);
        }
        // Once the dictionary holds "zzz", adding it is no longer needed, so the import leaves it
        // out.
        dictionary.add("zzz");
        database().importBackup(app(), backup, NO_PROGRESS);

        ResultRecord restored = database().loadRankedResults(3, MINUTE, SortOrder.POINTS_TIME).get(0);
        assertEquals("a", restored.getPlayerName());
        // The elapsed time survives the round trip.
        assertEquals(30000, restored.elapsedMillis);
        assertEquals(Collections.singletonList("qqq"), database().loadAllWords(WordType.ADD));
        assertEquals(Collections.singletonList("kar"), database().loadAllWords(WordType.DELETE));
    }

    private static SQLiteDatabase oldDatabase(int version) {
        // Opens words.db directly, outside WordsDatabase, to give it an older layout.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("words.db"), null);
        // This results table lacks the elapsed-time and creation-date columns that results are
        // read with.
        db.execSQL("CREATE TABLE results (_id INTEGER PRIMARY KEY AUTOINCREMENT, player_name TEXT NOT NULL, "
                + "field_size INTEGER NOT NULL, time_limit INTEGER NOT NULL, min_word_length INTEGER NOT NULL, "
                + "found_words INTEGER NOT NULL, total_words INTEGER NOT NULL, found_score INTEGER NOT NULL, total_score INTEGER NOT NULL)");
        db.execSQL("INSERT INTO results VALUES (1, 'régi', 3, 60, 3, 1, 5, 2, 10)");
        // The stored version decides whether WordsDatabase upgrades the file or starts over.
        db.setVersion(version);
        return db;
    }

    @Test
    public void anOldDatabaseIsUpgradedAndAnUnknownOneStartedAnew() {
        // The databases directory must exist before openOrCreateDatabase can make the file in it.
        app().getDatabasePath("words.db").getParentFile().mkdirs();
        oldDatabase(4).close();
        ResultRecord kept = database().loadRankedResults(3, MINUTE, SortOrder.POINTS_TIME).get(0);
        assertEquals("régi", kept.getPlayerName());
        // The upgrade fills the missing columns with -1 for elapsed time and no creation date.
        assertEquals(-1, kept.elapsedMillis);
        assertNull(kept.createdAt);
        assertFalse(database().hasWord("kar", WordType.ADD));
        // Dropping the container lets the next database() call open the file again.
        AppContainer.shutdown();

        app().deleteDatabase("words.db");
        // Version 3 holds the same row, yet the result list comes back empty.
        oldDatabase(3).close();
        try (Cursor c = database().queryResults(database().getReadableDatabase())) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void syncAppliesTheUserWordsAndDropsTheOnesTheWordListAgreesWith() {
        WordDictionary dictionary = AppContainer.get(app()).getDictionary();
        database().addUserWord("qqq", WordType.ADD, false);
        database().addUserWord("zzz", WordType.ADD, false);
        database().addUserWord("kar", WordType.DELETE, true);
        database().addUserWord("xxy", WordType.DELETE, true);
        dictionary.add("zzz");

        // The pair's first list holds added words the dictionary already contains; the second
        // holds deleted words it does not contain.
        Pair<List<String>, List<String>> dropped = database().syncWithDictionary(dictionary);
        assertEquals(Collections.singletonList("zzz"), dropped.first);
        assertEquals(Collections.singletonList("xxy"), dropped.second);
        // Words still in force are applied: "qqq" is added to the dictionary and "kar" is removed
        // from it.
        assertTrue(dictionary.contains("qqq"));
        assertFalse(dictionary.contains("kar"));
        // The dropped words are deleted from the database as well.
        assertFalse(database().hasWord("zzz", WordType.ADD) || database().hasWord("xxy", WordType.DELETE));
    }
}
