package app.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.Locale;

import app.ui.DefaultScriptRules;
import app.ui.ScriptRules;
import words.gui.android.R;

/**
 * The language of this version of the game: its locale, script and links.
 */
public final class ThemeProvider {
    private static final Locale LOCALE = new Locale("hu");
    private static final ScriptRules scriptRules = new DefaultScriptRules(LOCALE);
    private static final Typeface tileTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private static Context context;

    private ThemeProvider() { }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Locale locale() {
        return LOCALE;
    }

    public static ScriptRules getScriptRules() {
        return scriptRules;
    }

    public static Typeface getTypeface() {
        return tileTypeface;
    }

    /** The first and the last letter of the background tiles. */
    public static char[] letterRange() {
        return new char[] { 'A', 'Z' };
    }

    /** The address where the word is looked up. */
    public static String resolveUrl(String word) {
        return String.format(context.getString(R.string.word_lookup_url), Uri.encode(word));
    }

    public static boolean isInterstitialsEnabled() {
        return true;
    }

    public static boolean isBrowserDialogEnabled() {
        return true;
    }
}
