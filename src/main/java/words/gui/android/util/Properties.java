/*
 * Keeps one shared preference store that exposes typed game settings, counters, the saved game,
 * backup ids and cached monthly subscription data. getInstance binds that instance to the current
 * application context. When the context changes, getInstance also rewrites older integer-valued
 * game option keys as label strings. Setting getters read resource-named keys with resource or
 * literal defaults. Subscription data is three keys written together and counts as present only
 * when all three hold values.
 */
package words.gui.android.util;

import android.content.Context;

import app.billing.Subscription;

import app.util.PreferenceStore;

import java.util.Date;

import words.results.SortOrder;

import app.sync.Statistics;

import app.theme.Theme;

import app.ui.GameOptions;

import words.gui.android.R;
import words.gui.android.activities.game.SavedGame;

public class Properties extends PreferenceStore {

	/**
	 * Created with no context. Accessors need the context that getInstance sets, so callers should
	 * obtain the store through getInstance.
	 */
	private static final Properties instance = new Properties();

	/**
	 * Rewrites size, timeLimit and playerNumber from stored ints to their label strings. Any key
	 * whose int read throws ClassCastException is left as it is. A missing key is read as -1, and
	 * the label for -1 is written.
	 */
	private void migrateIntegers() {
		
		try {
			putString("size", GameOptions.boardLabel(getInt("size", -1)));
		} catch (ClassCastException ccex) {
			// ignore
		}

		try {
			putString("timeLimit", GameOptions.timeLabel(getInt("timeLimit", -1)));
		} catch (ClassCastException ccex) {
			// ignore
		}

		try {
			putString("playerNumber", GameOptions.sizeLabel(getInt("playerNumber", -1)));
		} catch (ClassCastException ccex) {
			// ignore
		}

	}

	public static Properties getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		Properties p = Properties.instance;
		// The contexts are compared by reference, so the rebinding and migration run only when a
		// different application context arrives.
		if (appContext != p.getContext()) {
			p.setContext(appContext);
			p.migrateIntegers();
		}
		return p;
	}
	
	public int getLetterCount() {
		return isTwoLetters() ? 2 : 3;
	}

	public String getRightButtonAction() {
		return getStringSetting(R.string.rightButtonKey, R.string.menuPrefValue);
	}

	public String getLeftButtonAction() {
		return getStringSetting(R.string.leftButtonKey, R.string.giveupPrefValue);
	}

	public Theme getColorTheme() {
		return Theme.valueOf(getStringSetting(R.string.colorThemeKey, R.string.blueColorThemePrefValue));
	}

	public int getNumberOfHints() {
		return getInt("numberOfHints", 3);
	}
	
	public int getNumberOfGames() {
		return getInt("numberOfGames", 0);
	}
	
	/**
	 * Compares the stored value with each mode's resource string. A value that matches none of the
	 * first three modes maps to NEVER. The default is the often value.
	 */
	public HintMode getHintMode() {
		String hintMode = getStringSetting(R.string.hintModeKey, R.string.hintOftenPrefValue);
		if (hintMode.equals(getResourceString(R.string.hintAlwaysPrefValue))) {
			return HintMode.ALWAYS;
		} else if (hintMode.equals(getResourceString(R.string.hintOftenPrefValue))) {
			return HintMode.OFTEN;
		} else if (hintMode.equals(getResourceString(R.string.hintSometimesPrefValue))) {
			return HintMode.SOMETIMES;
		} else {
			return HintMode.NEVER;
		}
	}
	
	/**
	 * Returns null unless the order id and both times are stored. A time of -1 marks it as unset.
	 */
	public Subscription getMonthlySubscription() {
		String orderId = getString("monthlySubscriptionOrderId", null);
		if (orderId == null) {
			return null;
		}
		long purchaseTime = getLong("monthlySubscriptionPurchaseTime", -1);
		if (purchaseTime == -1) {
			return null;
		}
		long responseTime = getLong("monthlySubscriptionResponseTime", -1);
		if (responseTime == -1) {
			return null;
		}
		return new Subscription(orderId, purchaseTime, responseTime);
	}

	
	public String getPlayerName(int i) {
		// The default name fills the resource format with the one-based position, so player 0 gets
		// 1 in its default name.
		return getString("playerName" + i, String.format(getResourceString(R.string.default_player_name), i + 1));
	}

	/**
	 * nh may be negative, and the result is clamped at zero. For example, 2 hints plus -5 stores
	 * 0. The stored count is returned.
	 */
	public int addNumberOfHints(int nh) {
		int newCount = getNumberOfHints() + nh;
		if (newCount < 0) {
			newCount = 0;
		}
		putInt("numberOfHints", newCount);
		return newCount;
	}

	public void setSavedGame(SavedGame game) {
		putObject("savedGame", game);
	}

	public void setMonthlySubscription(String orderId, long purchaseTime) {
		putString("monthlySubscriptionOrderId", orderId);
		putLong("monthlySubscriptionPurchaseTime", purchaseTime);
		// Stamps the time of this refresh. isMonthlySubscriptionExpired measures the data's age
		// from this stamp.
		putLong("monthlySubscriptionResponseTime", new Date().getTime());
		System.out.println("Subscription data refreshed.");
	}
	
	public boolean hasMonthlySubscription() {
		return getMonthlySubscription() != null;
	}
	
	/**
	 * Without force, clears only when the cached data is more than a day old. Clearing sets the
	 * purchase time to -1, so getMonthlySubscription returns null afterwards. It also stamps a
	 * fresh response time, which restarts the one-day window.
	 */
	public void clearMonthlySubscription(boolean force) {
		if (!force && !isMonthlySubscriptionExpired()) {
			return;
		}
		putString("monthlySubscriptionOrderId", null);
		putLong("monthlySubscriptionPurchaseTime", -1);
		putLong("monthlySubscriptionResponseTime", new Date().getTime());
	}
	
	public boolean isMonthlySubscriptionExpired() {
		long responseTime = getLong("monthlySubscriptionResponseTime", -1);
		// When no response time is stored, the data counts as not expired.
		if (responseTime == -1) {
			return false;
		}
		// One day in milliseconds is 86,400,000, which fits in an int.
		long timeLimit = 24 * 3600 * 1000;
		return (new Date().getTime() - responseTime) > timeLimit;
	}
	
	public boolean isShowRewardedDialog() {
		return getBoolean("showRewardedDialog", true);
	}
	
	public void setShowRewardedDialog(boolean showRewardedDialog) {
		putBoolean("showRewardedDialog", showRewardedDialog);
	}
	
	/**
	 * Returns the old flag and then sets it. The first call returns false, and every later call
	 * returns true.
	 */
	public boolean consumeRateAppDialog() {
		boolean result = getBoolean("rateAppDialog", false);
		putBoolean("rateAppDialog", true);
		return result;
	}
	
	public void setAppRated() {
		putBoolean("appRated", true);
	}
	
	public SavedGame getSavedGame() {
		return getObject("savedGame", SavedGame.class);
	}

	public void clearSavedGame() {
		putObject("savedGame", null);
	}

	public void incrementNumberOfGames() {
		putInt("numberOfGames", getNumberOfGames()	+ 1);
	}

	public boolean hasBackupId(String backupId) {
		// Ids are kept as one comma-joined string. Each piece after splitting is compared whole
		// with the given id.
		String[] keys = getString("backupIds", "").split(",");
		for (String key : keys) {
			if (backupId.equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends only ids not already present, adding a comma except before the first. For example,
	 * adding "b" to "a" stores "a,b".
	 */
	public void addBackupId(String backupId) {
		if (hasBackupId(backupId)) {
			return;
		}
		String key = getString("backupIds", "");
		if (!key.isEmpty()) {
			key += ",";
		}
		key += backupId;
		putString("backupIds", key);
	}
	
	public void setPlayerName(int i, String name) {
		putString("playerName" + i, name);
	}

	public boolean isFoundWordsSortByLength() {
		return getBooleanSetting(R.string.foundWordsSortByLengthKey, true);
	}

	public boolean isMuteAds() {
		return getBooleanSettingResDefault(R.string.muteAdsKey,R.string.muteAdsDefaultValue);
	}

	public boolean isGiveUpConfirmation() {
		return getBooleanSetting(R.string.giveUpConfirmationKey, false);
	}

	public boolean isHintWifiOnly() {
		return getBooleanSetting(R.string.hintWifiOnlyKey, false);
	}

	public boolean isSimpleWordCountButton() {
		return getBooleanSetting(R.string.simpleWordCountButtonKey, false);
	}

	public boolean isRotateAnimation() {
		return getBooleanSettingResDefault(R.string.rotateAnimationKey,R.string.rotateAnimationDefaultValue);
	}

	public boolean isRotateOnShake() {
		return getBooleanSettingResDefault(R.string.rotateOnShakeKey,R.string.rotateOnShakeDefaultValue);
	}

	public boolean isSolidBackground() {
		return getBooleanSettingResDefault(R.string.solidBackgroundKey,R.string.solidBackgroundDefaultValue);
	}

	public boolean isTwoLetters() {
		return getBooleanSettingResDefault(R.string.twoLettersKey,R.string.twoLettersDefaultValue);
	}

	public boolean isSensorOrientation() {
		return getBooleanSetting(R.string.sensorOrientationKey, false);
	}

	public boolean isFullScreen() {
		return getBooleanSetting(R.string.fullScreenKey, true);
	}

	public SortOrder getHighScoreSorting() {
		return SortOrder.valueOf(getStringSetting(R.string.highScoreSortingKey, R.string.ratioTimePointsPrefValue));
	}

	public boolean isAutoSendDictFeedback() {
		return getBooleanSettingResDefault(R.string.autoSendDictFeedbackKey,R.string.autoSendDictFeedbackDefaultValue);
	}

	public Statistics getStatistics() {
		return new Statistics();
	}

	/**
	 * Relies on the context that getInstance has set.
	 */
	private String getResourceString(int resId) {
		return getContext().getString(resId);
	}

	public enum HintMode {
		ALWAYS, OFTEN, SOMETIMES, NEVER;
	}
}
