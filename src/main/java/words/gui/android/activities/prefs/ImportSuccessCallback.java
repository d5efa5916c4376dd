/*
 * Completes a successful import. It records the imported backup id in Properties, which makes
 * importDictionary refuse that id afterwards, then closes the progress dialog and shows a finished
 * toast.
 */
package words.gui.android.activities.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import app.sync.ActivityTask;

import words.gui.android.R;
import words.gui.android.util.Properties;

class ImportSuccessCallback extends ActivityTask {

    final PreferencesActivity preferences;
    final String backupId;
    final ProgressDialog dialog;

    @Override
    public void run() {
        Properties properties = Properties.getInstance(preferences);
        // Pairs with the hasBackupId check in importDictionary; without it, the same backup could
        // be imported twice.
        properties.addBackupId(backupId);

        dialog.dismiss();
        Toast.makeText(preferences, R.string.import_finished, Toast.LENGTH_LONG).show();
    }

    ImportSuccessCallback(
            final PreferencesActivity preferences,
            final Activity activity,
            final String backupId,
            final ProgressDialog dialog
    ) {

        super(activity);
        this.preferences = preferences;
        this.backupId = backupId;
        this.dialog = dialog;
    }
}
