/*
 * Shows the statistics screen. onCreate loads GameStatistics once, then draws a bar chart of the
 * game totals and writes a text list of game modes with their play counts. Both setupChart and
 * showStatistics read that one stats object, so it must be created before either is called. The
 * mode list is ordered by compareEntries, which looks up counts in the same map that supplied the
 * keys. The chart is set up for static display only, with no touch, zoom, legend, values or
 * highlight.
 */
package words.gui.android.activities.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui3.StateActivity;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import app.activity.ActivityDelegate;

import app.ui.AppHelper;
import app.ui.StaticBackground;

import words.gui.android.R;
import words.gui.android.activities.GameSession;
import words.gui.android.views.GameInfoHeaderView;

public class StatisticsActivity extends StateActivity {
	private GameStatistics stats;
	private TextView favoriteModesView;
	private BarChart totalGamesChart;

	private void showStatistics() {
		// The map's keys are copied into a list so they can be sorted.
		List<GameModeKey> modes = new ArrayList<>(stats.getModeCounts().keySet());
		Collections.sort(modes, (lhs, rhs) -> compareEntries(lhs, rhs));
		StringBuilder text = new StringBuilder();

		for (GameModeKey mode : modes) {
			// Each line reads like "level name - time limit    count", one per mode.
			text.append(GameSession.levelNames.get(mode.size)).append(" - ")
					.append(AppHelper.getInstance().formatTimeLimit(mode.limit)).append("    ").append(stats.getModeCounts().get(mode)).append("\n");
		}

		favoriteModesView.setText(text);
	}

	// Orders by play count, then board size, then limit
	private int compareEntries(GameModeKey lhs, GameModeKey rhs) {
		// The identity check makes a key compare equal to itself; without it, an endless mode
		// (null limit) compared with itself would return 1.
		if (lhs == rhs)
			return 0;

		// Both keys come from the map's key set, so each lookup finds an entry.
		int lv = stats.getModeCounts().get(lhs), rv = stats.getModeCounts().get(rhs);
		if (lv == rv) {
			int ls = lhs.size, rs = rhs.size;
			if (ls != rs) {
				return Integer.compare(ls, rs);
			} else {
				if (lhs.limit == null || rhs.limit == null) // endless games, null, after timed ones
					return lhs.limit == null ? 1 : -1;
				// For equal seconds, an extended limit sorts before a plain one.
				if (lhs.limit.seconds.equals(rhs.limit.seconds))
					return lhs.limit.extended ? -1 : 1;
				else
					return Integer.compare(lhs.limit.seconds, rhs.limit.seconds);
			}
		} else {
			// Arguments are reversed so higher counts sort first: counts 5 and 3 put the 5-count
			// mode on top.
			return Integer.compare(rv, lv);
		}
	}

	private void setupChart() {
		List<BarEntry> list = new ArrayList<>();
		for (int i = 0; i < stats.getGameTotals().length; i++)
			list.add(new BarEntry(stats.getGameTotals().length - i, stats.getGameTotals()[i]));

		BarDataSet dataSet = new BarDataSet(list, "Label");
		BarData data = new BarData(dataSet);
		data.setDrawValues(false);
		data.setHighlightEnabled(false);
		totalGamesChart.setNoDataText(null);
		totalGamesChart.setDrawValueAboveBar(false);
		totalGamesChart.getLegend().setEnabled(false);
		totalGamesChart.setData(data);
		totalGamesChart.setPinchZoom(false);
		// The chart is told its data changed after setData, and invalidate at the end forces a
		// redraw with all the settings applied.
		totalGamesChart.notifyDataSetChanged();
		totalGamesChart.setDoubleTapToZoomEnabled(false);
		totalGamesChart.setTouchEnabled(false);
		totalGamesChart.getDescription().setEnabled(false);
		totalGamesChart.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		GameInfoHeaderView header = findViewById(R.id.headerLayout);
		header.populate(R.drawable.pie_chart, R.string.title_activity_statistics, 0xff8ac5f1, null, null);
		// The screen flags use a darker shade of the header colour.
		applyScreenFlags(AppHelper.getInstance().darken(0xff8ac5f1));
		totalGamesChart = findViewById(R.id.totalGamesChart);
		favoriteModesView = findViewById(R.id.favoriteGameModes);
		stats = new GameStatistics(this);
		setupChart();
		showStatistics();
		findViewById(R.id.closeButton).setOnClickListener(v -> onCloseClicked(v));
	}

	private void onCloseClicked(View v) {
		finish();
	}

	@Override
	protected ActivityDelegate getBackgroundImage() {
		return new StaticBackground();
	}
}
