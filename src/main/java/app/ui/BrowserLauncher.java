/*
 * Opens a URL after ThemeProvider.resolveUrl rewrites it, delegating to IntentLauncher and passing
 * along the browserNotFound string resource.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import app.activity.IntentLauncher;
import app.theme.ThemeProvider;

import words.gui.android.R;

public class BrowserLauncher {
    public static void openUrlInBrowser(Context context, String url) {
        IntentLauncher.openUri(context, Uri.parse(ThemeProvider.resolveUrl(url)), R.string.browserNotFound);
    }
}
