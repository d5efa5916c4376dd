package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.text.Collator;

import app.core.AppContainer;
import app.theme.ThemeProvider;
import app.graphics.ColorUtil;
import app.theme.Theme;
import words.gui.android.R;
import words.gui.android.activities.TimeLimit;
import words.gui.android.util.Properties;

/**
 * Helper data and methods for UI.
 */
public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();

    /**
     * Array order defines the IDs accepted by getColor: 0 is BLUE and 5 is CYAN.
     */
    private static final String[] COLOR_NAMES = { "BLUE", "RED", "GREEN", "YELLOW", "PINK", "CYAN" };

    /** Formats a time limit into minutes and seconds, or ∞ if null. */
    public static String formatTime(Integer seconds) {
        if (seconds == null) {
            return "∞";
        }
        // Negative counts are shown as 0:00.
        if (seconds < 0) {
            seconds = 0;
        }
        long m = seconds / 60;
        int s = seconds % 60;
        // Seconds are padded to two digits: 65 gives "1:05", and 600 gives "10:00".
        return m + ":" + (s < 10 ? "0" : "") + s;
    }

    private void vibrate(Context context, long duration) {
        Properties props = Properties.getInstance(context);
        // Vibration counts as on when the setting has never been stored.
        if (props.getBoolean(context.getResources().getString(R.string.vibration), true)) {
            try {
                // Duration in milliseconds
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
            } catch (NullPointerException e) {
                // No vibrator service available.
            }
        }
    }

    /**
     * Returns the article for the word, depending on whether its first letter is a vowel.
     */
    public String articleFor(Context context, String word) {
        // An empty word gets the consonant article. Only the first character, lowercased in the
        // theme locale, is checked.
        return context.getString(word.length() > 0 && AppContainer.get(context).getDictionary().isVowel(
                        Character.valueOf(word.toLowerCase(ThemeProvider.locale()).charAt(0)))
                ? R.string.article_before_vowel
                : R.string.article_before_consonant);
    }

    /**
     * Returns the hue, in degrees, of the specified color.
     */
    public float hueOf(int colorId) {
        // colorToHSV fills hue, saturation and value in that order; index 0 is the hue in degrees.
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(colorId).primaryColor, hsv);
        return hsv[0];
    }

    /**
     * Returns a formatted text for the specified time limit, using superscript for extra time,
     * and padding if the limit is null.
     */
    public Spanned formatTimeLimitHtml(TimeLimit limit) {
        String text = formatTimeLimit(limit);
        if (limit == null) {
            // Non-breaking spaces pad the ∞ sign on both sides.
            text = "&#xA0;&#xA0;" + text + "&#xA0;&#xA0;";
        }
        // Every + becomes a small superscript, so "1:30+" shows the extra-time mark raised.
        return Html.fromHtml(text.replace("+", "<small><sup>+</sup></small>"));
    }

    /**
     * Returns a formatted plain text for the specified time limit.
     */
    public String formatTimeLimit(TimeLimit limit) {
        if (limit == null) {
            return "∞";
        } else {
            // For example, 90 seconds with extra time gives "1:30+".
            return formatTime(limit.seconds) + (limit.extended ? "+" : "");
        }
    }

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the version name, or an empty string if not found.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the version code, or -1 if not found.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getVersionLabel(Context context) {
        return getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    public int getPrimaryColor() {
        return 0xff4cff00;
    }

    public int getSecondaryColor() {
        return 0xffd0ff00;
    }

    /**
     * Returns the collator for the current language.
     */
    public Collator getCollator() {
        return Collator.getInstance(ThemeProvider.locale());
    }

    /**
     * Determines the color for the specified ID.
     *
     * @throws RuntimeException if the ID is not between 0 and number of colors - 1
     */
    public Theme getColor(int id) {
        // id indexes COLOR_NAMES, so an id outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return Theme.valueOf(COLOR_NAMES[id]);
    }

    /**
     * Returns a darkened version of the color.
     */
    public int darken(int color) {
        return ColorUtil.shade(color, -0.55f);
    }

    /**
     * Creates a themed AlertDialog.Builder whose show() does nothing and returns null
     * when the activity is finishing.
     */
    public AlertDialog.Builder newDialogBuilder(final Activity activity) {
        // Uses the same dialog theme as themed(), so views built with themed() match these
        // dialogs.
        return new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog_NoActionBar)) {
            @Override
            public AlertDialog show() {
                // Nothing is shown for a finishing activity, so callers must accept a null result.
                if (activity.isFinishing()) {
                    return null;
                }
                return super.show();
            }
        };
    }

    public Context themed(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    /**
     * Returns a color to use for drawing attention.
     */
    public int getErrorColor() {
        return Color.RED;
    }

    public void showToast(Context context, int resource) {
        showToastMessage(context, resource, false);
    }

    public void showToastMessage(Context context, int resource, boolean longToast) {
        Toast.makeText(context, resource, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Vibrates briefly, if vibration is enabled in the settings.
     */
    public void vibrateShort(Context context) {
        vibrate(context, 30);
    }

    /**
     * Vibrates for 50 ms, if vibration is enabled in the settings.
     */
    public void vibrateLong(Context context) {
        vibrate(context, 50);
    }
}
