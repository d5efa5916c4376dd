package app.scores;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.ui.AppHelper;
import words.gui.android.R;
import words.gui.android.activities.GameRound;
import words.results.ResultRecord;

/**
 * Rows of results: rank, player, score, ratio and time; the rounds of the game just played in their player's colour.
 */
public class ScoreAdapter extends ArrayAdapter<ResultRecord> {
    private final List<GameRound> rounds;
    private final boolean longGames;

    /**
     * @param rounds the rounds of the game just played, or null
     * @param board the board's key, or its size; from 6 × 6 on games are long, timed in hours
     */
    public ScoreAdapter(Activity activity, List<ResultRecord> records, List<GameRound> rounds, int board) {
        super(activity, R.layout.score_row, records);
        this.rounds = rounds;
        this.longGames = (board >= 100 ? board / 100 : board) >= 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.score_row, parent, false);
        ResultRecord record = getItem(position);
        Integer roundIndex = rounds == null ? null : record.indexIn(rounds);
        int color = roundIndex == null ? Color.LTGRAY : AppHelper.getInstance().getColor(roundIndex).primaryColor;

        setText(row, R.id.positionTextView, record.getRank() == null ? "" : record.getRank() + ".", color);
        setText(row, R.id.nameTextView, record.getPlayerName(), color);
        setText(row, R.id.scoreTextView, record.formatScoreFraction(), color);
        setText(row, R.id.ratioTextView, record.formatScorePercent(), color);
        setText(row, R.id.timeTextView, record.elapsedMillis < 0 ? "-"
                : longGames ? record.formatElapsedHms() : record.formatElapsedMinSec(), color);
        return row;
    }

    private static void setText(View row, int id, String text, int color) {
        TextView view = row.findViewById(id);
        view.setText(text);
        view.setTextColor(color);
    }
}
