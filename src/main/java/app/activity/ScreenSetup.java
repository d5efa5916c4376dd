/*
 * Static helpers that set up an activity's window: orientation locked to portrait or following the
 * sensor, full screen, and a status bar colour.
 */
package app.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/** The window settings of the screens. */
public final class ScreenSetup {
    private ScreenSetup() { }

    /**
     * With sensor true the screen turns with the device; otherwise it stays in portrait.
     */
    public static void applyOrientation(Activity activity, boolean sensor) {
        activity.setRequestedOrientation(sensor
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void applyFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Colours the status bar. */
    public static void applyFlags(Activity activity, int statusBarColor) {
        // The window must draw the system bar backgrounds itself, or the colour set next is not
        // shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
