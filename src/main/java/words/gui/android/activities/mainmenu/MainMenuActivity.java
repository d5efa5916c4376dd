/*
 * Main menu screen. Three selectors pick board size, time limit and player count, and the start
 * button shows a progress dialog and runs GameStartThread to build the board. The progressDialog
 * field also acts as a busy flag: the start button ignores clicks while it is non-null, and the
 * thread clears it when done. exiting is set on back-press so that a board finishing after leaving
 * is not opened. Billing callbacks and every resume pass through refreshAds to decide whether the
 * banner shows.
 */
package words.gui.android.activities.mainmenu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AnalyticsTracker;
import app.ui.AppHelper;
import app.ui.BoardSizes;
import app.ui.GuardedClickListener;

import app.ui3.StateActivity;

import app.menu.MenuBuilder;

import app.billing.BillingManager;

import app.activity.ActivityDelegate;
import app.util.ActivityUtil;
import app.util.Notifier;

import app.core.AppContainer;

import app.random.RandomSource;

import app.scores.ScoreListKey;

import app.lang.LanguageAdapter;

import words.gui.android.R;
import words.gui.android.activities.GameLauncher;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.hiscore.HighScoreListActivity;
import words.gui.android.activities.info.InfoActivity;
import words.gui.android.activities.info.InfoItem;
import words.gui.android.activities.pause.PauseActivity;
import words.gui.android.activities.prefs.PreferencesActivity;
import words.gui.android.activities.statistics.StatisticsActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.SelectorView;

public class MainMenuActivity extends StateActivity {
	/**
	 * Non-null from startGame until GameStartThread finishes; the worker's callbacks read it only
	 * on the UI thread.
	 */
	protected ProgressDialog progressDialog;
	
	protected SelectorView<Integer>   sizeSelector;
	protected SelectorView<TimeLimit> timeLimitSelector;
	protected SelectorView<Integer>   playerNumberSelector;

	protected LanguageAdapter languageAdapter;
	
	protected BillingManager billingManager;
	protected TextView disableAdsView;
	
	// set when leaving, so a game prepared in the background is not started
	protected volatile boolean exiting = false;
	
	
	@Override
	protected ActivityDelegate getBackgroundImage() { return Properties.getInstance(this).getColorTheme().createDelegate(); }

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_main_menu);
		
		handleEvent(R.id.menuButton, R.id.menuContainer);
		
		applyScreenFlags(0x40000000);
		
		languageAdapter = new LanguageAdapter(this );
		
		// The three callbacks are, in order, refreshAds, showSubscribeError and a no-op.
		billingManager = new BillingManager(this, () -> refreshAds(), () -> showSubscribeError(), MainMenuActivity::doNothing);
		
		sizeSelector        = findViewById(R.id.sizeSelectorView);
		timeLimitSelector   = findViewById(R.id.timeLimitSelectorView);
		playerNumberSelector = findViewById(R.id.playerNumberSelectorView);
		disableAdsView = findViewById(R.id.disableAdsTextView);
		
		// Opens preferences asking for the subscription section; openPreferences also finishes
		// this menu.
		disableAdsView.setOnClickListener(new GuardedClickListener() {
			@Override protected void onAccepted(View v) {				
				openPreferences(true);
			}
		});
		
		// startGame and openHighScores read their choices from these three selectors.
		sizeSelector.setUp(R.drawable.size_selector, GameSession.levelNames, "size", 3, Integer::valueOf);
		timeLimitSelector.setUp(R.drawable.time_limit_selector, GameSession.timeLabels, "timeLimit", GameSession.defaultTimeLimit, TimeLimit::parse);
		playerNumberSelector.setUp(R.drawable.players_selector, GameSession.roundLabels, "playerNumber", 1, Integer::valueOf);
		
		findViewById(R.id.startButton).setOnClickListener(new GuardedClickListener() {
			// Blocks a second board generation while one is already running.
			@Override protected boolean isEnabled() { return progressDialog == null; }
			
			@Override public void onAccepted(View v) { startGame(); }
		});

		
		// When a game was saved earlier, it is prepared and the pause screen is opened straight
		// after the menu is created.
		final SavedGame savedState = Properties.getInstance(this).getSavedGame();
		if (savedState != null) {
			GameLauncher.prepare(this, savedState);

            startActivityWithExtra(PauseActivity.class, savedState);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Ends the billing connection created in onCreate.
		billingManager.endConnection();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
        if (dispatcher.handleBack()) return;

		// Set before shutdown so a GameStartThread still running will skip dismissing the dialog
		// and launching the game.
		exiting = true;
		AppContainer.shutdown();
	
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// refreshAds also runs here directly, not only from the billing callback, so ad state is
		// set on every resume.
		billingManager.queryPurchases();
		refreshAds();
	}

	private void refreshAds() {		
		// Subscribers get no banner and no link to disable ads; others have ads re-enabled and the
		// main-menu banner shown.
		if (Properties.getInstance(this).hasMonthlySubscription()) {
			destroyAdBanner();
			disableAdsView.setVisibility(View.INVISIBLE);
		} else {
			adController.setAdsEnabled(true);
			showAdBanner(R.string.admob_ad_unit_id_banner_main_menu);
		}
	}
	
	private static void doNothing() {        //NOP
	}

	@Override
	protected void onAdStateChanged(boolean state) {
		// The link appears only when the ad state is true and a draw from 0 to 6 gives 0, so on
		// about one state change in seven.
		if (state && (RandomSource.get().nextInt(7) == 0))
			disableAdsView.setVisibility(View.VISIBLE);
		else
			disableAdsView.setVisibility(View.INVISIBLE);
	}

	void startGame() {
		final int size = sizeSelector.getItem();
		final TimeLimit timeLimit = timeLimitSelector.getItem();
		final int playerNumber = playerNumberSelector.getItem();
		
		// Boards of side 6 or more get a horizontal progress bar fed by the thread; smaller boards
		// get a spinner and no progress listener.
		final boolean showProgress = BoardSizes.getBoard(size).size >= 6;
		progressDialog = new ProgressDialog(AppHelper.getInstance().themed(this));
		// Not cancelable because GameStartThread dismisses it, and the null field is what
		// re-enables the start button.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.prepare_game));
		progressDialog.setTitle(R.string.starting);
		progressDialog.setProgressDrawable(getDrawable(R.drawable.progress));
		progressDialog.setProgressStyle(showProgress ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		AnalyticsTracker.getInstance().logGameStart(size, timeLimit, Properties.getInstance(this).getLetterCount(),  playerNumber);
		
		// Started after the dialog is assigned, since the thread dismisses and clears it.
		new GameStartThread(this, showProgress, size, timeLimit, playerNumber).start(); 
	}
	
	private void showSubscribeError() {		
		if (Properties.getInstance(this).isMonthlySubscriptionExpired())
			Toast.makeText(this, R.string.subscribe_error, Toast.LENGTH_SHORT).show();
	}

	private void showLanguageMenu() {
		AppHelper.getInstance().newDialogBuilder(this)
			.setTitle(R.string.moreLang)
		    .setAdapter(languageAdapter, (d,i)-> onLanguageSelected(d,i))
		    .show();
	}
	
	private void onLanguageSelected(DialogInterface dialogInterface, int which) {		
		// The adapter's code at the chosen position is opened as a URL; on success the app shuts
		// down and the menu closes, otherwise a browser-not-found message shows.
		final String url = languageAdapter.codeAt(which);
		
		if (!ActivityUtil.openUrl(this, url)) {
			Notifier.showMessage(this,  url,  R.string.browserNotFound);
		} else {
			AppContainer.shutdown();
			finish();
		}
	}
	
	@Override
	public void addMenuItems(MenuBuilder menu) {
		menu.addItem (R.string.moreLang,    R.drawable.ic_menu_mapmode,       () -> showLanguageMenu() );
		menu.addItem (R.string.help,        R.drawable.ic_menu_help,           () -> openInfo() );
		menu.addItem (R.string.high_scores, R.drawable.ic_menu_favorite,    () -> openHighScores());
		menu.addItem (R.string.title_activity_statistics, R.drawable.pie_chart, () -> startActivityOf(StatisticsActivity.class));
		menu.addItem (R.string.preferences, R.drawable.ic_menu_preferences, () -> openSettings());
	}

	private void openInfo() {
		startActivityWithExtra(InfoActivity.class, new InfoItem.HelpInfo(MainMenuActivity.this));
	}

	private void openHighScores() {
		// High scores open for the size and time limit currently selected.
		startActivityWithExtra(HighScoreListActivity.class, new ScoreListKey(sizeSelector.getItem(), timeLimitSelector.getItem()));
	}

	private void openSettings() {
		openPreferences(false);
	}

	private void openPreferences(boolean showSubscription) {
		// The menu finishes before preferences start, so it does not stay behind them.
		finish();
		final Intent i = new Intent(this, PreferencesActivity.class);
		i.putExtra("showSubscription", showSubscription);
		startActivity(i);
	}
}
