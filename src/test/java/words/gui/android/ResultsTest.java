/*
 * Plays rounds on BOARD through the pre-game, game and result screens and checks what the results
 * show. playRound drags each cell path in turn, then gives up with the left button. That takes the
 * game to its next screen: the next player's pre-game screen or the results.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppContainer;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.pregame.PreGameActivity;
import words.gui.android.activities.result.ResultActivity;
import words.gui.android.util.Properties;
import words.results.ResultRecord;
import words.results.SortOrder;

public class ResultsTest extends AppTest {
    /** Plays the words given as cell paths, then gives up with the left button. */
    private static void playRound(GameActivity game, int[]... words) {
        for (int[] word : words) {
            drag(game.findViewById(R.id.fieldView), word);
        }
        game.findViewById(R.id.leftButton).performClick();
    }

    private static String label(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoPlayersTakeTurnsThroughThePreGameScreenToTheResults() {
        // With two players, the first pre-game screen names player 1 as the one to play and shows
        // player 2 in the field below.
        PreGameActivity first = start(PreGameActivity.class, game(BOARD, null, 2, Properties.HintMode.NEVER));
        assertEquals("1. játékos", label(first, R.id.playerNameButton));
        assertEquals("2. játékos", label(first, R.id.textViewUnder1));
        first.findViewById(R.id.startButton).performClick();
        GameActivity round1 = follow(first);
        playRound(round1, new int[] {0, 0, 1, 0, 2, 0});

        PreGameActivity second = follow(round1);
        assertEquals("2. játékos", label(second, R.id.playerNameButton));
        assertEquals("1. játékos", label(second, R.id.textViewOver1));
        second.findViewById(R.id.startButton).performClick();
        GameActivity round2 = follow(second);
        // Paths (0,0),(0,1),(1,1) and (2,0),(2,1),(2,2) spell két and rég. At 2 points each, the
        // second player has 4 against the first player's 2 for kar, and so heads the list.
        playRound(round2, new int[] {0, 0, 0, 1, 1, 1}, new int[] {2, 0, 2, 1, 2, 2});

        ResultActivity results = follow(round2);
        ListView list = results.findViewById(R.id.highScoreListView);
        assertEquals(2, list.getAdapter().getCount());
        ResultRecord winner = (ResultRecord) list.getAdapter().getItem(0);
        assertEquals("2. játékos", winner.getPlayerName());
        assertEquals(4, winner.foundScore);
    }

    @Test
    public void theResultsShowAWordsPathAndRenameThePlayer() {
        GameActivity game = start(GameActivity.class, game(BOARD, null, 1, Properties.HintMode.NEVER));
        playRound(game, new int[] {0, 0, 1, 0, 2, 0});
        ResultActivity results = follow(game);

        TextView words = results.findViewById(R.id.allWordsTextView);
        Spanned text = (Spanned) words.getText();
        int kar = text.toString().indexOf("kar");
        // Clicking the span over kar in the word text shows the board with its path. The encoded
        // selection 001020 is the x, y pairs (0,0), (1,0), (2,0).
        text.getSpans(kar, kar + 1, ClickableSpan.class)[0].onClick(words);
        assertEquals(View.VISIBLE, results.findViewById(R.id.fieldViewContainer).getVisibility());
        assertEquals("001020", controllerOf(results.findViewById(R.id.fieldView)).getSelection().encode());

        ListView list = results.findViewById(R.id.highScoreListView);
        // Clicking the first result opens a name dialog. The typed name is saved both in the
        // stored result and as the first player's name in Properties.
        list.performItemClick(null, 0, 0);
        EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        name.setText("Anna");
        confirm();
        assertEquals("Anna", AppContainer.get(app()).getDatabase().loadRankedResults(3, null, SortOrder.POINTS_TIME).get(0).getPlayerName());
        assertEquals("Anna", Properties.getInstance(app()).getPlayerName(0));
    }
}
