package app.ui;

import android.view.View;

/**
 * A {@link View.OnClickListener} that only accepts clicks when {@link #isEnabled} returns true.
 */
public abstract class GuardedClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Disabled clicks are dropped without vibration.
        if (isEnabled()) {
            AppHelper.getInstance().vibrateShort(v.getContext());
            onAccepted(v);
        }
    }

    protected boolean isEnabled() {
        return true;
    }

    protected abstract void onAccepted(View v);
}
