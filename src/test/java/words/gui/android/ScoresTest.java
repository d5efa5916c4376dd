/*
 * Robolectric tests of the high score list and the statistics screen, run against results saved
 * straight into the app's database. Before each test, three games are played on BOARD under a
 * one-minute limit with extra time, scoring 2, 3 and 4. So each test starts with three ranked
 * results under one size and limit. The list is checked for deleting a row and for CSV export. The
 * statistics screen, reached through the main menu, is checked for its per-mode counts and its
 * daily total.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContainer;
import app.ui.BoardSizes;
import app.scores.ScoreListKey;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.hiscore.HighScoreListActivity;
import words.gui.android.activities.mainmenu.MainMenuActivity;
import words.gui.android.activities.statistics.StatisticsActivity;
import words.gui.android.util.Properties;
import words.results.ResultRecord;
import words.results.SortOrder;
import words.results.WordsDatabase;

public class ScoresTest extends AppTest {
    /**
     * The true flag is the extra time, which the statistics label shows as the "+" in "1:00+".
     */
    private static final TimeLimit MINUTE = new TimeLimit(60, true);

    @Before
    public void playThreeGames() {
        WordsDatabase database = AppContainer.get(app()).getDatabase();
        // Scores 2, 3 and 4 are all different, so the ranking is fixed, with the score of 4 on
        // top.
        for (int score = 2; score <= 4; score++) {
            SavedGame game = game(BOARD, MINUTE, 1, Properties.HintMode.NEVER);
            // Each game finds the one word "kar" and takes 30000 ms. Its result is saved under the
            // same size and limit that the list key below asks for.
            database.saveResult(game, game.updateCurrentRound(new HashSet<>(Collections.singleton("kar")), score, new HashSet<>(), 30000));
        }
    }

    @Test
    public void aHighScoreIsDeletedFromTheListAndTheDatabase() {
        HighScoreListActivity scores = start(HighScoreListActivity.class, new ScoreListKey(3, MINUTE));
        ListView list = scores.findViewById(R.id.highScoreListView);
        assertEquals(3, list.getAdapter().getCount());
        // The list is ranked best first, so row 0 holds the score of 4.
        assertEquals(4, ((ResultRecord) list.getAdapter().getItem(0)).foundScore);

        // Clicking the first row asks for confirmation, and confirm() accepts it, deleting the
        // score-4 result.
        list.performItemClick(null, 0, 0);
        confirm();
        assertEquals(2, list.getAdapter().getCount());
        // Ranks are counted again after the deletion, so the score-3 result moves from rank 2 to
        // rank 1.
        assertEquals(Integer.valueOf(1), ((ResultRecord) list.getAdapter().getItem(0)).getRank());
        // Reading the database again shows the deletion reached storage, not only the adapter.
        assertEquals(3, AppContainer.get(app()).getDatabase().loadRankedResults(3, MINUTE, SortOrder.POINTS_TIME).get(0).foundScore);
    }

    @Test
    public void theHighScoresAreSavedAsCsvInTheDownloads() throws Exception {
        // The export writes to the public Downloads directory, so the storage permission is
        // granted first.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HighScoreListActivity scores = start(HighScoreListActivity.class, new ScoreListKey(3, MINUTE));
        // The first item of the list screen's menu starts the export. The finish toast is awaited
        // because the export ends later, not within this call.
        chooseMenuItem(scores, R.id.menuButton, R.id.menuContainer, 0);
        await(() -> app().getString(R.string.csv_export_finished).equals(ShadowToast.getTextOfLatestToast()));

        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // Three results give four CRLF-separated lines. String.split drops a trailing empty piece,
        // so a final line break adds nothing to the count.
        assertEquals(4, csv.split("\r\n").length);
        // Each field is quoted. This is the row of the best result, ending in its score of 4; if
        // the check fails, the message shows the whole CSV.
        assertTrue(csv, csv.contains("\"3\",\"60\",\"1\",\"1. játékos\",\"4\""));
    }

    @Test
    public void statisticsCountTheGamesByModeAndDay() {
        WordsDatabase database = AppContainer.get(app()).getDatabase();
        for (int i = 0; i < 3; i++) {
            // A null limit makes an endless game, which the statistics label shows as "∞".
            SavedGame endless = game(BOARD, null, 1, Properties.HintMode.NEVER);
            database.saveResult(endless, endless.updateCurrentRound(new HashSet<>(), 0, new HashSet<>(), 1000));
        }
        // The statistics are expected to list this board as 2 × 3, a mode of its own.
        SavedGame twoByThree = new SavedGame(app(), new HashMap<>(), BoardSizes.getBoard(302), MINUTE, 3, 1, Properties.HintMode.NEVER, false);
        database.saveResult(twoByThree, twoByThree.updateCurrentRound(new HashSet<>(), 0, new HashSet<>(), 1000));
        MainMenuActivity menu = start(new Intent(app(), MainMenuActivity.class));
        // Item 3 of the main menu opens the statistics, and follow returns the activity the menu
        // started.
        chooseMenuItem(menu, R.id.menuButton, R.id.menuContainer, 3);
        StatisticsActivity statistics = follow(menu);

        String modes = ((TextView) statistics.findViewById(R.id.favoriteGameModes)).getText().toString();
        // There is one line per mode with its game count: the three timed 3 × 3 games from the
        // setup, the three endless ones and the single 2 × 3 game.
        assertEquals("3 × 3 - 1:00+    3\n3 × 3 - ∞    3\n2 × 3 - 1:00+    1\n", modes);
        BarChart chart = statistics.findViewById(R.id.totalGamesChart);
        // All 3 + 3 + 1 = 7 games are saved on the same day, so the first entry of the chart's
        // data set is 7.
        assertEquals(7f, chart.getData().getDataSets().get(0).getEntries().get(0).y, 0);
    }
}
