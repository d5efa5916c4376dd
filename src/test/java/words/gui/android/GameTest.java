/*
 * Plays single-player games on BOARD through GameActivity. It checks scoring, the word colour
 * after each move, hints, the clock across pause, resume and recreation, and the end of a timed
 * game. Time is simulated: passTime advances the main looper's clock. secondsLeft waits for the
 * clock view to be written again before reading it, so each reading is a fresh tick. Each test
 * builds its own game with play, which sets the time limit and hint mode.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.core.AppContainer;
import app.ui.AppHelper;
import app.ui.Dialogs;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.game.HintButton;
import words.gui.android.activities.pause.PauseActivity;
import words.gui.android.activities.result.ResultActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.FieldView;
import words.results.SortOrder;

public class GameTest extends AppTest {
    private GameActivity play(TimeLimit limit, Properties.HintMode hints) {
        return start(GameActivity.class, game(BOARD, limit, 1, hints));
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Waits for the game's clock to show, and returns it in seconds. */
    private static int secondsLeft(GameActivity game) {
        // The view is cleared first so that the await sees only a value written after this call; a
        // text of 1:05 gives 1 * 60 + 5 = 65.
        TextView time = game.findViewById(R.id.timeView);
        time.setText("");
        await(() -> time.getText().length() > 0);
        String[] parts = time.getText().toString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void passTime(int seconds) {
        // idleFor moves the looper's simulated clock forward and runs whatever falls due, so no
        // real time is spent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void wordsScoreOnceAndWrongOnesAreMarked() {
        GameActivity game = play(new TimeLimit(60, true), Properties.HintMode.NEVER);
        FieldView field = game.findViewById(R.id.fieldView);
        TextView word = game.findViewById(R.id.currentWordView);

        int before = secondsLeft(game);
        // kar along the top row scores 2 and appears in the found list. With this limit, the clock
        // then shows 2 seconds more than it read just before.
        drag(field, 0, 0, 1, 0, 2, 0);
        assertEquals("2", text(game, R.id.scoreView));
        assertTrue(text(game, R.id.foundWordsView).contains("kar"));
        assertEquals(AppHelper.formatTime(before + 2), text(game, R.id.timeView));
        assertEquals(AppHelper.getInstance().getPrimaryColor(), word.getCurrentTextColor());

        // the board, measured anew at another width, maps the finger to its new cells
        int width = 2 * field.getWidth();
        field.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, width, width);
        // The same word again keeps the score at 2 and is shown in the secondary colour instead of
        // the primary one.
        drag(field, 0, 0, 1, 0, 2, 0);
        assertEquals("2", text(game, R.id.scoreView));
        assertEquals(AppHelper.getInstance().getSecondaryColor(), word.getCurrentTextColor());

        // The diagonal spells ktg, which the game does not list: the score is unchanged and the
        // word takes the error colour.
        drag(field, 0, 0, 1, 1, 2, 2);
        assertEquals("2", text(game, R.id.scoreView));
        assertEquals(AppHelper.getInstance().getErrorColor(), word.getCurrentTextColor());
    }

    @Test
    public void aHintShowsThePathOfAWordForOneOfTheHints() {
        GameActivity game = play(null, Properties.HintMode.ALWAYS);
        HintButton hint = game.findViewById(R.id.hintButton);
        // The hint shows only after time passes, so each poll first advances the clock by one
        // second.
        await(() -> {
            passTime(1);
            return hint.isShowingHint();
        });

        // Using the hint leaves 2 hints, puts a pending selection on the board and clears the
        // button's hint state.
        hint.performClick();
        assertEquals(2, Properties.getInstance(game).getNumberOfHints());
        FieldView field = game.findViewById(R.id.fieldView);
        assertNotNull(controllerOf(field).getPendingSelection());
        assertFalse(hint.isShowingHint());
    }

    @Test
    public void aHintAskedByVideoFindsNoVideo() {
        // Three hints are taken away before the game starts. With no video to show, confirming the
        // rewarded dialog leaves the count at 0 and no hint appears.
        Properties.getInstance(app()).addNumberOfHints(-3);
        GameActivity game = play(null, Properties.HintMode.ALWAYS);
        Dialogs.showRewardedDialog(game);
        confirm();

        assertFalse(((HintButton) game.findViewById(R.id.hintButton)).isShowingHint());
        assertEquals(0, Properties.getInstance(game).getNumberOfHints());
    }

    @Test
    public void pauseAndResumeKeepTheTimeLeft() {
        GameActivity game = play(new TimeLimit(60, false), Properties.HintMode.NEVER);
        passTime(10);
        int left = secondsLeft(game);
        // Ten simulated seconds of a 60-second limit must leave under 50 on the clock; item 1 of
        // the top menu then pauses the game.
        assertTrue(left < 50);
        chooseMenuItem(game, R.id.rightButton, R.id.menuContainerTop, 1);

        PauseActivity pause = follow(game);
        assertEquals(AppHelper.formatTime(left), ((TextView) pause.findViewById(R.id.timeTextView)).getText().toString().trim());
        assertNotNull(Properties.getInstance(pause).getSavedGame());
        // Time spent paused must not count: the resumed clock may read the paused value or one
        // second less, a tolerance that covers a tick boundary.
        passTime(20);

        pause.findViewById(R.id.resumeButton).performClick();
        int resumedLeft = secondsLeft(follow(pause));
        assertTrue(resumedLeft + " after " + left, resumedLeft == left || resumedLeft == left - 1);

        // recreated, as on turning the device, the game keeps its time too
        passTime(10);
        // The last controller in started is the resumed game, which recreate rebuilds as a
        // configuration change would.
        ActivityController<?> resumed = started.get(started.size() - 1);
        left = secondsLeft((GameActivity) resumed.get());
        resumed.recreate();
        int recreatedLeft = secondsLeft((GameActivity) resumed.get());
        assertTrue(recreatedLeft + " after " + left, recreatedLeft == left || recreatedLeft == left - 1);
    }

    @Test
    public void theGameEndsWhenTheTimeIsUp() {
        GameActivity game = play(new TimeLimit(30, false), Properties.HintMode.NEVER);
        drag(game.findViewById(R.id.fieldView), 0, 0, 1, 0, 2, 0);
        // 31 seconds overrun the 30-second limit. The results screen starts, and the saved result
        // for 3 letters and that limit holds kar's 2 points.
        passTime(31);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);

        assertTrue(follow(game) instanceof ResultActivity);
        assertEquals(2, AppContainer.get(app()).getDatabase()
                .loadRankedResults(3, new TimeLimit(30, false), SortOrder.POINTS_TIME).get(0).foundScore);
    }
}
