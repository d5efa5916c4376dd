package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AppContainer;

public final class ActivityUtil {
    private ActivityUtil() { }

    /** Opens the address; false if no app can show it. */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Leaves the game: closes the screen and releases the dictionary and the database. */
    public static void exitApp(Activity activity) {
        AppContainer.shutdown();
        activity.finishAffinity();
    }
}
