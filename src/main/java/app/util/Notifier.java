package app.util;

import android.content.Context;
import android.widget.Toast;

public final class Notifier {
    private Notifier() { }

    /** Shows the message with the subject it is about. */
    public static void showMessage(Context context, String subject, int messageRes) {
        Toast.makeText(context, context.getString(messageRes) + "\n" + subject, Toast.LENGTH_LONG).show();
    }
}
