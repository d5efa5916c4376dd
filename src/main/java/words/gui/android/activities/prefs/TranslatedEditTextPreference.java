/*
 * Text-entry preference whose dialog gets its own OK and Cancel buttons, and which vibrates
 * briefly before any dialog button is handled. Both buttons go through a DialogClickListener whose
 * onConfirm forwards to this onClick, which then lets EditTextPreference handle the button. Both
 * constructors wrap the context with AppHelper's themed context.
 */
package words.gui.android.activities.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import app.ui.AppHelper;
import app.ui.DialogClickListener;

import words.gui.android.R;

public class TranslatedEditTextPreference extends EditTextPreference {

    public TranslatedEditTextPreference(Context context) {
        super(AppHelper.getInstance().themed(context));
    }

    public TranslatedEditTextPreference(Context context, AttributeSet attrs) {
        super(AppHelper.getInstance().themed(context), attrs);
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        AppHelper.getInstance().vibrateShort(getContext());
        super.onClick(di, which);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        super.onPrepareDialogBuilder(builder);

        DialogClickListener clickListener = new DialogClickListener(getContext()) {
            @Override
            public void onConfirm(DialogInterface di, int which) {
                // The button index is passed through unchanged, so the base class can still tell
                // OK from Cancel.
                TranslatedEditTextPreference.this.onClick(di, which);
            }
        };

        builder.setPositiveButton(R.string.ok, clickListener);
        // The same listener serves both buttons; only the which value tells them apart.
        builder.setNegativeButton(R.string.cancel, clickListener);
    }
}
