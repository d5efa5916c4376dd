/*
 * Wraps dialog button handling so each click first triggers a short vibration, when the setting
 * allows it, and then calls the subclass's onConfirm.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that vibrates briefly before handling the click.
 */
public abstract class DialogClickListener implements DialogInterface.OnClickListener {
    private Context context;

    public DialogClickListener(Context context) {
        this.context = context;
    }

    /**
     * Final, so subclasses cannot skip the vibration step.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppHelper.getInstance().vibrateShort(context);
        onConfirm(dialog, which);
    }

    protected abstract void onConfirm(DialogInterface dialog, int which);
}
