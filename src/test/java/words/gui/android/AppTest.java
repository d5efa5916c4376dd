package words.gui.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppContainer;
import app.puzzle.WordCollector;
import app.ui3.StateActivity;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.util.Properties;
import words.gui.android.views.FieldView;
import words.gui.android.views.TouchHandler;
import words.model.BitHistory;
import words.model.Board;

/**
 * The app under Robolectric: a game on a board of known letters, the screens started as the app starts them,
 * a finger on the board. Every screen started is closed, and the container released, after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A 3 × 3 board; its words of 3 letters and more include kar, két, kéz, rég, tér. */
    protected static final String BOARD = "kar,été,zég";

    protected final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Screens the test already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Closes the database and drops the container, so the next test loads both anew.
        AppContainer.shutdown();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A game on the board, with the words 3 letters and longer that the game's dictionary finds on it. */
    protected static SavedGame game(String rows, TimeLimit limit, int players, Properties.HintMode hints) {
        // Rows are comma separated and the board square: each row as long as the row count.
        String[] lines = rows.split(",");
        Board board = new Board(lines.length);
        for (int y = 0; y < lines.length; y++) {
            for (int x = 0; x < lines.length; x++) {
                board.setCell(x, y, lines[y].charAt(x));
            }
        }
        // Words come from the app's full dictionary, so the board's word list follows the raw word
        // file.
        Map<String, List<BitHistory>> words = new WordCollector(board, AppContainer.get(app()).getDictionary()).findWords(null);
        // Words under 3 letters are dropped before the game gets the list.
        for (Iterator<String> i = words.keySet().iterator(); i.hasNext(); ) {
            if (i.next().length() < 3) {
                i.remove();
            }
        }
        return new SavedGame(app(), words, board, limit, 3, players, hints, false);
    }

    /** Starts the screen with its argument, as the app's screens pass it. */
    protected <A extends Activity> A start(Class<A> type, Serializable argument) {
        return start(new Intent(app(), type).putExtra(StateActivity.getExtraKey(type), argument));
    }

    protected <A extends Activity> A start(Intent intent) {
        try {
            // Unchecked cast: the caller's type must match the intent's class, or the caller gets
            // a ClassCastException.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(type, intent);
            // Recorded before setup, so the screen is closed after the test even if setup throws.
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the activity started last. */
    protected <A extends Activity> A follow(Activity from) {
        // This removes the intent from the queue, so a second call gets the next one started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** Runs the main looper, letting background threads work, until the condition holds (or 10 s pass). */
    protected static void await(BooleanSupplier condition) {
        // 500 rounds of 20 ms bound the wait to about 10 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what the final round posted before the condition is judged.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    protected static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the screen's menu with its button and chooses the item. */
    protected static void chooseMenuItem(Activity activity, int buttonId, int containerId, int item) {
        activity.findViewById(buttonId).performClick();
        ((ViewGroup) activity.findViewById(containerId)).getChildAt(item).performClick();
        idle();
    }

    /** Slides a finger over the cells (x, y pairs) of a 3 × 3 board. */
    protected static void drag(FieldView field, int... cells) {
        int width = field.getWidth();
        // Drawn once at its current width first, so touches map to cells of that width.
        field.draw(new Canvas(Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)));
        // For a width of 300, cells are 100 wide and cell (1,0) is touched at (150, 50).
        float cell = width / 3f;
        for (int i = 0; i < cells.length; i += 2) {
            touch(field, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i], cells[i + 1], cell);
        }
        // The finger lifts on the last cell; at least one pair must be given.
        touch(field, MotionEvent.ACTION_UP, cells[cells.length - 2], cells[cells.length - 1], cell);
    }

    /** What the board shows: its selection and the hint's path. */
    protected static TouchHandler controllerOf(FieldView field) {
        try {
            // Reads the private field by name; renaming it breaks this helper.
            java.lang.reflect.Field controller = FieldView.class.getDeclaredField("controller");
            controller.setAccessible(true);
            return (TouchHandler) controller.get(field);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View field, int action, int x, int y, float cell) {
        ((FieldView) field).onTouch(field, MotionEvent.obtain(0, 0, action, (x + 0.5f) * cell, (y + 0.5f) * cell, 0));
    }
}
