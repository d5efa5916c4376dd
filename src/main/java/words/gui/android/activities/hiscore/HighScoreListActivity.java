/*
 * Shows the ranked high-score list for the ScoreListKey passed as the activity argument. The user
 * can delete single scores, the list for that key's dimension and type, or all results, and can
 * export results to CSV. refreshScores reloads from the database using the sorting stored in
 * Properties, then rebuilds the adapter, the empty-state text and the delete button state; each
 * whole-list deletion calls it afterwards. Single deletions instead edit the current adapter in
 * place. Permission results are forwarded to the CsvExporter created in onCreate, so that exporter
 * must exist before any export from the menu.
 */
package words.gui.android.activities.hiscore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import commons.android.view.button.RoundedRectImageButton;

import words.results.ResultRecord;

import app.menu.MenuBuilder;

import java.util.List;

import app.ui.AppHelper;
import app.ui.DialogClickListener;
import app.ui.GuardedClickListener;

import app.core.AppContainer;

import app.ui3.ArgActivity;

import words.gui.android.R;
import words.gui.android.util.Properties;
import words.gui.android.views.GameInfoHeaderView;
import words.gui.android.views.ResultListHeaderView;

import app.scores.ScoreAdapter;
import app.scores.ScoreListKey;

public class HighScoreListActivity extends ArgActivity<ScoreListKey> {
    final AppHelper appUtils = AppHelper.getInstance();
    /**
     * Kept as a field so the permission callback reaches the same exporter that made the request.
     */
    private CsvExporter exporter;

    private ListView scoreListView;
    private TextView emptyTextView;
    private RoundedRectImageButton deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_high_score);

        handleEvent(R.id.menuButton, R.id.menuContainer);

        showAdBanner(R.string.admob_ad_unit_id_banner_high_score);

        exporter = new CsvExporter(this);

        // The key chooses which dimension and type of results are shown and deleted on this
        // screen.
        ScoreListKey key = getArgument();

        ((GameInfoHeaderView) findViewById(R.id.headerLayout))
            .populate(R.drawable.podium, R.string.high_scores, 0xfff18ae4, key.dimension, key.type);
        // The same colour value tints the header and the list header, and a darkened copy of it is
        // passed to the screen flags.
        applyScreenFlags(appUtils.darken(0xfff18ae4));
        ((ResultListHeaderView) findViewById(R.id.scoresHeaderLayout)).setColor(0xfff18ae4);

        scoreListView = findViewById(R.id.highScoreListView);
        emptyTextView = findViewById(R.id.emptyTextView);
        deleteButton = findViewById(R.id.deleteButton);

        // The views must be looked up first, because refreshScores sets their adapter, visibility
        // and enabled state.
        refreshScores(key);

        scoreListView.setOnItemClickListener((parent, view, position, id) -> onScoreItemClick(parent, view, position, id));
        deleteButton.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                showDeleteDialog(getString(R.string.confirm_delete_hiscore_list),
                    new DialogClickListener(HighScoreListActivity.this) {
                        @Override
                        public void onConfirm(DialogInterface dialog, int which) {
                            // Deletes only the results for the shown key, then reloads so the
                            // empty text and button state follow.
                            AppContainer.get(HighScoreListActivity.this).getDatabase()
                                .deleteResultsFor(key.dimension, key.type);
                            refreshScores(key);
                            appUtils.showToast(HighScoreListActivity.this, R.string.hiscore_list_deleted);
                        }
                    });
            }
        });
    }

    private void onScoreItemClick(AdapterView parent, View view, int position, long id) {
        appUtils.vibrateShort(this);

        // The clicked row's record; the dialog text is rank, ". -", name, " - ", the formatted
        // percent and "%", so rank 3 starts "3. -", with createdAt on a new line when it is not
        // null.
        ResultRecord res = (ResultRecord) parent.getItemAtPosition(position);

        StringBuilder sb = new StringBuilder();
        sb.append(res.getRank()).append(". -").append(res.getPlayerName())
            .append(" - ").append(res.formatScorePercent()).append("%");
        if (res.createdAt != null) {
            sb.append('\n').append(res.createdAt);
        }

        showDeleteDialog(getString(R.string.confirm_delete_score) + "\n\n" + sb,
            new DialogClickListener(this) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    ScoreAdapter adapter = (ScoreAdapter) scoreListView.getAdapter();

                    // Removes the record and renumbers the remaining rows 1 to n, so deleting rank
                    // 2 of 4 turns old ranks 3 and 4 into 2 and 3, without reloading from the
                    // database.
                    adapter.remove(res);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultRecord res = (ResultRecord) adapter.getItem(i);
                        res.setRank(i + 1);
                    }
                    // Here res is the clicked record again, because the loop's res exists only
                    // inside the loop.
                    AppContainer.get(HighScoreListActivity.this).getDatabase()
                        .deleteResult(res.id);
                    adapter.notifyDataSetChanged();

                    appUtils.showToast(HighScoreListActivity.this, R.string.hiscore_record_deleted);
                }
            });
    }


    /**
     * Replaces the adapter each time with freshly ranked items; an empty result shows the empty
     * text and disables the delete button.
     */
    final void refreshScores(ScoreListKey key) {
        List<ResultRecord> items = AppContainer.get(this).getDatabase()
            .loadRankedResults(key.dimension, key.type, Properties.getInstance(this).getHighScoreSorting());

        scoreListView.setItemsCanFocus(false);
        ScoreAdapter scoreAdapter = new ScoreAdapter(this, items, null, key.dimension);
        scoreListView.setAdapter(scoreAdapter);

        emptyTextView.setVisibility(items.isEmpty() ? TextView.VISIBLE : TextView.INVISIBLE);
        deleteButton.setEnabled(!items.isEmpty());
    }

    /**
     * Yes runs the given listener, while No gets a listener whose onConfirm does nothing, so
     * nothing is deleted.
     */
    final void showDeleteDialog(String s, DialogClickListener listener) {
        AppHelper.getInstance().newDialogBuilder(this)
            .setTitle(R.string.delete)
            .setMessage(s)
            .setNegativeButton(R.string.no, new DialogClickListener(this) {
                @Override
                protected void onConfirm(DialogInterface dialog, int which) {
                }
            })
            .setPositiveButton(R.string.yes, listener)
            .show();
    }

    @Override
    public void addMenuItems(MenuBuilder builder) {
        builder.addItem(R.string.saveToCsv, R.drawable.ic_menu_save, () -> saveToCsv());
        builder.addItem(R.string.delete_all_scores, R.drawable.ic_menu_delete_all, () -> confirmDeleteAll());
    }

    private void saveToCsv() {
        exporter.checkPermissionAndExport();
    }

    private void confirmDeleteAll() {
        showDeleteDialog(getString(R.string.confirm_delete_all_hiscore_list),
            new DialogClickListener(this) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    // clearResults takes no key, but afterwards only the current key's list is
                    // reloaded.
                    AppContainer.get(HighScoreListActivity.this).getDatabase()
                        .clearResults();
                    refreshScores(getArgument());
                    appUtils.showToast(HighScoreListActivity.this, R.string.hiscore_all_deleted);
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Passes every permission result to the exporter, which ignores request codes other than
        // its own.
        exporter.onPermissionResult(requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The dispatcher gets the back press first; only when handleBack returns false does the
        // activity handle it as usual.
        if (dispatcher.handleBack()) {
        } else {
            super.onBackPressed();
        }
    }

}
