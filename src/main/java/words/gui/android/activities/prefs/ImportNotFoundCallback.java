/*
 * Ends an import whose backup id was not found: it closes the progress dialog the activity opened
 * and shows a long not-found toast.
 */
package words.gui.android.activities.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import app.sync.ActivityTask;

import words.gui.android.R;

class ImportNotFoundCallback extends ActivityTask {

    final PreferencesActivity preferences;
    final ProgressDialog dialog;

    @Override
    public void run() {
        // The dialog was made non-cancelable, so this dismiss is the only way it closes on this
        // path.
        dialog.dismiss();
        Toast.makeText(preferences, R.string.import_not_found, Toast.LENGTH_LONG).show();
    }

    ImportNotFoundCallback(
            final PreferencesActivity preferences,
            final Activity activity,
            final ProgressDialog dialog
    ) {
        super(activity);
        this.preferences = preferences;
        this.dialog = dialog;
    }
}
