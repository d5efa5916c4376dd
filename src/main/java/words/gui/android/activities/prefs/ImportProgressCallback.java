/*
 * Forwards download progress to the import's horizontal progress dialog: setTotal sets the bar's
 * maximum and onProgress its position. Each update is posted through runOnUiThread, so the dialog
 * is changed only on the UI thread, whatever thread reports progress.
 */
package words.gui.android.activities.prefs;

import android.app.ProgressDialog;

import app.events.PageCallback;

class ImportProgressCallback  implements PageCallback {

    final PreferencesActivity preferences;
    final ProgressDialog dialog;

    @Override
    public boolean onProgress(int progress) {
        preferences.runOnUiThread(() -> setProgress(dialog, progress));
        // The same false is returned for every progress report.
        return false;
    }

    @Override
    public void setTotal(int total) {
        preferences.runOnUiThread(() -> setMax(dialog, total));
    }

    private static void setProgress(ProgressDialog dialog, int progress) {
        dialog.setProgress(progress);
    }

    private static void setMax(ProgressDialog dialog, int progress) {
        dialog.setMax(progress);
    }

    ImportProgressCallback(final PreferencesActivity preferences, final ProgressDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }
}
