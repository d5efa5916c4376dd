/*
 * Handles a failed backup download by closing the shared progress dialog and showing the
 * activity's error toast for the result's code. When the import was started from a long press, it
 * also copies the exception's stack trace to the clipboard.
 */
package words.gui.android.activities.prefs;

import android.app.Activity;
import android.app.ProgressDialog;

import app.sync.ActivityCallback;

import app.sync.ErrorCode;

import words.gui.android.R;

import app.sync.Result;

class ImportErrorCallback extends ActivityCallback<Result<ErrorCode, Exception>> {

    final PreferencesActivity preferences;
    final ProgressDialog dialog;
    /**
     * True only when the import was started by long-pressing the restore item.
     */
    final boolean copyError;

    @Override
    public void onResult(Result<ErrorCode, Exception> result) {
        dialog.dismiss();
        preferences.showErrorToast(result.code, R.string.import_error);

        if (copyError) {
            preferences.copyErrorToClipboard(result);
        }
    }

    ImportErrorCallback(
            final PreferencesActivity preferences,
            final Activity activity,
            final ProgressDialog dialog,
            final boolean copyError
    ) {
        super(activity);
        this.preferences = preferences;
        this.dialog = dialog;
        this.copyError = copyError;
    }
}
