/*
 * Shows a startup screen while a background thread loads the app container and syncs the
 * dictionary, moving a percentage progress bar as it goes. The thread acts as its own progress
 * listener, posting every UI change through runOnUiThread. If the sync returns changes, a dialog
 * lists the added and deleted words, and its OK button resumes the flow through showResults.
 * Otherwise showResults runs at once. Either way, ad initialization follows, and both of its
 * callbacks open the main menu. Pressing back finishes the activity and makes later progress
 * callbacks return false.
 */
package words.gui.android.activities.startup;

import android.os.Bundle;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ads.AdsInitializer;

import app.ui3.StateActivity;

import app.util.CollectionUtils;

import app.core.AppContainer;
import app.theme.ThemeProvider;

import app.puzzle.MutableWordIndex;

import app.activity.ActivityDelegate;

import app.ui.AppHelper;
import app.ui.RotatingBackground;

import words.gui.android.R;
import words.gui.android.activities.mainmenu.MainMenuActivity;
import words.gui.android.util.Properties;

public class StartupActivity extends StateActivity {
	/**
	 * Volatile because onBackPressed writes it on the UI thread while onProgress reads it on the
	 * sync thread.
	 */
	private volatile boolean exitRequested = false;
	private ProgressBar progressBar;

	/**
	 * The worker thread and the progress listener are one object: it passes itself to
	 * AppContainer.load and receives setTotal and onProgress calls there.
	 */
	class SyncThread extends Thread implements MutableWordIndex {
		private int total;
		private int lastPercent;

		@Override
		public void run() {
			// When load returns null the thread simply ends, so neither ads nor the main menu are
			// started.
			AppContainer container = AppContainer.load(StartupActivity.this, this);
			if (container != null) {
				Pair<List<String>, List<String>> result = container.syncDictionary();
				// A non-null pair holds added words in first and deleted words in second, and they
				// are reported before continuing; null goes straight to ad setup.
				if (result != null)
					onSyncResult(result);
				else
					showResults();
			}
		}

		@Override
		public boolean onProgress(int recovered) {
			// Integer percent of the total, e.g. 37 of 250 gives 3700 / 250 = 14; setTotal must
			// have set a nonzero total first.
			int percent = 100 * recovered / total;
			// Posting only when the whole percent changes keeps UI updates to about one per
			// percent step, not one per word.
			if (percent != lastPercent)
				runOnUiThread(() -> setProgressValue(percent));

			lastPercent = percent;
			// Returns false to the loader once back has been pressed.
			return !exitRequested;
		}

		@Override
		public void setTotal(int total) {
			this.total = total;
			runOnUiThread(this::setProgressMax);
		}

		private void setProgressMax() {
			// The maximum stays 100 regardless of the total, because onProgress posts percentages
			// rather than raw counts.
			progressBar.setMax(100);
		}

		private void setProgressValue(int value) {
			progressBar.setProgress(value);
		}

		private void onSyncResult(Pair<List<String>, List<String>> result) {
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.dict_sync_result_prefix));
			sb.append('\n');
			// Each list is passed through the current script rules so the words appear as they do
			// elsewhere in the game.
			CollectionUtils.appendList(sb, "\n" + getString(R.string.dict_sync_result_added), translateWords(result.first));
			CollectionUtils.appendList(sb, "\n" + getString(R.string.dict_sync_result_deleted), translateWords(result.second));
			sb.append("\n\n");
			sb.append(getString(R.string.dict_sync_result_postfix));
			runOnUiThread(() -> showResultDialog(sb));
		}

		private void showResultDialog(StringBuilder sb) {
			// Not cancelable, so the only way on is OK, whose listener calls showResults.
			AppHelper.getInstance().newDialogBuilder(StartupActivity.this)
					.setTitle(R.string.information)
					.setMessage(sb.toString())
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new SyncDialogListener(this, StartupActivity.this))
					.show();
		}

		private List<String> translateWords(List<String> words) {
			List<String> result = new ArrayList<>();

			for (String s : words)
				result.add(ThemeProvider.getScriptRules().apply(s));

			return result;
		}

		@Override
		public void removeWord(String word) {
		}

		/**
		 * Package-visible so SyncDialogListener can resume the flow after the dialog.
		 */
		final void showResults() { // package
			runOnUiThread(this::startAdMobSync);
		}

		private void startAdMobSync() {
			// Ads are enabled only without a monthly subscription; both the result callback and
			// the dialog callback lead to startMainMenu.
			new AdsInitializer(StartupActivity.this,
					getString(R.string.admob_app_id),
					!Properties.getInstance(StartupActivity.this).hasMonthlySubscription(),
					false,
					result -> finishWithResult(StartupActivity.this, result),
					() -> finishSyncFromDialog(StartupActivity.this)).initialize();
		}

		private static void finishWithResult(StartupActivity activity, boolean showWelcome) {
			activity.finishSyncWithResult(showWelcome);
		}

		private static void finishSyncFromDialog(StartupActivity activity) {
			activity.finishSync();
		}
	}

	@Override
	protected ActivityDelegate getBackgroundImage() {
		return new RotatingBackground();
	}

	private void startMainMenu() {
		startActivityOf(MainMenuActivity.class);
		// Finishing removes the startup screen from the back stack.
		finish();
	}

	@Override
	public void onBackPressed() {
		exitRequested = true;
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		applyScreenFlags(0);
		((TextView) findViewById(R.id.versionTextView)).setText(AppHelper.getVersionName(this));
		progressBar = findViewById(R.id.progressBar);
		new SyncThread().start();
	}

	private void finishSyncWithResult(boolean showWelcome) {
		startMainMenu();
	}

	private void finishSync() {
		startMainMenu();
	}
}
