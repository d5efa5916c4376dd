/*
 * Loads the recent results from the app database once, in the constructor. It counts them by board
 * size and time limit, and by how many whole days ago each was created. A negative stored time
 * limit stands for no limit and becomes a null limit in the key.
 */
package words.gui.android.activities.statistics;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppContainer;
import words.gui.android.activities.TimeLimit;
import words.results.DetailedResult;

/** The games of the recent days: how often each way was played, and how many games each day. */
public class GameStatistics {
	private static final int DAYS = 30;
	private static final long DAY_MILLIS = 24 * 3600 * 1000L;

	private final Map<GameModeKey, Integer> modeCounts = new HashMap<>();
	// games played i days ago
	private final int[] gameTotals = new int[DAYS];

	public GameStatistics(Context context) {
		List<DetailedResult> results = AppContainer.get(context).getDatabase().loadRecentResults(DAYS);
		long now = new Date().getTime();
		for (DetailedResult result : results) {
			TimeLimit limit = result.timeLimit < 0 ? null : new TimeLimit(result.timeLimit, result.extraTime);
			GameModeKey key = new GameModeKey(result.fieldSize, limit);
			Integer count = modeCounts.get(key);
			modeCounts.put(key, count == null ? 1 : count + 1);
			Date created = result.getCreatedDate();
			if (created != null) {
				// Division truncates toward zero: 36 hours ago gives 1, 20 hours ago gives 0, and
				// less than a day in the future also gives 0. Results further ahead, or 30 or more
				// days back, are skipped.
				int daysAgo = (int) ((now - created.getTime()) / DAY_MILLIS);
				if (daysAgo >= 0 && daysAgo < DAYS) {
					gameTotals[daysAgo]++;
				}
			}
		}
	}

	public Map<GameModeKey, Integer> getModeCounts() {
		return modeCounts;
	}

	public int[] getGameTotals() {
		return gameTotals;
	}
}
