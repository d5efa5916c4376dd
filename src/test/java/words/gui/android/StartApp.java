/*
 * This test runs the whole app in Robolectric with native graphics so its first settled screen can
 * be seen. It builds the launcher activity, then keeps building whichever activity the current one
 * starts. It stops when a screen starts nothing for ten seconds. That last screen's visible texts
 * are printed depth-first, and its decor view is drawn into a bitmap saved as target/screen.png.
 */
package words.gui.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import words.gui.android.activities.startup.StartupActivity;
import words.gui.android.views.ShadowedTitleLabel;

/**
 * Starts the app as Android does, through its Application and launcher Activity, follows the screens it
 * starts, and shows the last one: its texts, and a picture in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next;
        while ((next = waitForNext(activity)) != null) {
            // Passing the intent gives the next screen its extras, and setup() takes it through
            // create, start and resume.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // Runs the work the last screen posted, so the texts and the picture show its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the laid-out size of the decor view; createBitmap rejects a zero width
        // or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /** Lets the screen's threads and the main looper run until it starts another screen, or for ten seconds. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give the ten seconds. Background threads run during the
        // sleeps, while idle() drains the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each started screen is followed only
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ShadowedTitleLabel) {
            System.out.println("  " + view.getTag());
        }
        // Children are visited in index order, so texts print depth-first in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
