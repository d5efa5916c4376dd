/*
 * Resumes the startup flow when the sync-results dialog is confirmed, by calling the sync thread's
 * showResults, which starts ad setup and then the main menu.
 */
package words.gui.android.activities.startup;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.DialogClickListener;

class SyncDialogListener extends DialogClickListener {
	final StartupActivity.SyncThread thread;

	SyncDialogListener(StartupActivity.SyncThread thread, Context context) {
		super(context);
		this.thread = thread;
	}

	@Override
	protected void onConfirm(DialogInterface dialog, int which) {
		thread.showResults();
	}
}
