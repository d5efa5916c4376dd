/*
 * List preference with a themed context, a short vibration before any dialog click is handled, and
 * a Cancel button that forwards to the same onClick. Its summary always shows the label of the
 * selected entry.
 */
package words.gui.android.activities.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import app.ui.AppHelper;
import app.ui.DialogClickListener;

import words.gui.android.R;

public class TranslatedListPreference extends ListPreference {

    public TranslatedListPreference(Context context) {
        super(AppHelper.getInstance().themed(context));
    }

    public TranslatedListPreference(Context context, AttributeSet attrs) {
        super(AppHelper.getInstance().themed(context), attrs);
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        AppHelper.getInstance().vibrateShort(getContext());
        super.onClick(di, which);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        // The base builder adds the list items first; only the negative button is replaced here.
        super.onPrepareDialogBuilder(builder);

        builder.setNegativeButton(R.string.cancel, new DialogClickListener(getContext()) {
            @Override
            public void onConfirm(DialogInterface dialog, int which) {
                // Forwarding keeps Cancel on the same path as the other dialog clicks, vibration
                // included.
                TranslatedListPreference.this.onClick(dialog, which);
            }
        });
    }

    @Override
    public CharSequence getSummary() {
        // Shows the visible label for the stored value rather than the stored value itself; with
        // no matching value, getEntry returns null and the summary is empty.
        return getEntry();
    }
}
