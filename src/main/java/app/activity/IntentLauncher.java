package app.activity;

import android.content.Context;
import android.net.Uri;

import app.util.ActivityUtil;
import app.util.Notifier;

public final class IntentLauncher {
    private IntentLauncher() { }

    /** Opens the address in a browser, or tells the user that there is none. */
    public static void openUri(Context context, Uri uri, int errorRes) {
        if (!ActivityUtil.openUrl(context, uri.toString())) {
            Notifier.showMessage(context, uri.toString(), errorRes);
        }
    }

    /** Opens the app's page in the store, where the user can rate it. */
    public static void openStorePage(Context context, int errorRes) {
        openUri(context, Uri.parse("market://details?id=" + context.getPackageName()), errorRes);
    }
}
