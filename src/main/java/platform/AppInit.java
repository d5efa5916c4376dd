package platform;

import java.util.Locale;

import app.theme.ThemeProvider;

/** What the process does before anything else runs. */
public final class AppInit {
    private AppInit() { }

    /** Makes the language of the game the process's default, for the texts the platform formats. */
    public static void run() {
        Locale.setDefault(ThemeProvider.locale());
    }
}
