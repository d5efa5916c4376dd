/*
 * Holds one row of the results table, with optional rank and player name that can change after
 * loading. The cursor constructor expects columns in this order: row id, player name, found score,
 * total score, found words, total words, elapsed time, created at. The copy constructor copies
 * every field and attaches a rank.
 */
package words.results;

import android.database.Cursor;

import words.gui.android.activities.GameRound;

import java.util.List;
import java.util.Locale;

public class ResultRecord {
    public final long id;
    public final int foundWords;
    public final int totalWords;
    public final int foundScore;
    public final int totalScore;
    public final long elapsedMillis;
    private String playerName;
    private Integer rank;
    public final String createdAt;

    public ResultRecord(Cursor c) {
        id = c.getLong(0);
        playerName = c.getString(1);
        foundScore = c.getInt(2);
        totalScore = c.getInt(3);
        foundWords = c.getInt(4);
        totalWords = c.getInt(5);
        elapsedMillis = c.getLong(6);
        createdAt = c.getString(7);
    }

    /**
     * Linear search by result id. Returns the position, or null when no round carries this id.
     */
    public Integer indexIn(List<GameRound> rounds) {
        int index = 0;
        for (GameRound round : rounds) {
            if (round.getResultId() == id) {
                return index;
            }
            index++;
        }
        return null;
    }

    /**
     * Example: 3723500 ms gives 1 hour, 2 minutes and 3 seconds, so "1:02:03".
     */
    public String formatElapsedHms() {
        long hours = this.elapsedMillis / 3600000;
        long minutes = this.elapsedMillis / 60000 % 60;
        long seconds = this.elapsedMillis / 1000 % 60;
        return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Example: 125678 ms gives 2 minutes, 5 seconds and 67 hundredths, so "2:05.67". Minutes are
     * not wrapped at 60.
     */
    public String formatElapsedMinSec() {
        long minutes = this.elapsedMillis / 60000;
        long seconds = this.elapsedMillis / 1000 % 60;
        long hundredthSeconds = this.elapsedMillis % 1000 / 10;
        return String.format(Locale.US, "%d:%02d.%02d", minutes, seconds, hundredthSeconds);
    }

    public ResultRecord(ResultRecord original, Integer rank) {
        this.rank = rank;
        this.id = original.id;
        this.playerName = original.playerName;
        this.foundWords = original.foundWords;
        this.totalWords = original.totalWords;
        this.foundScore = original.foundScore;
        this.totalScore = original.totalScore;
        this.elapsedMillis = original.elapsedMillis;
        this.createdAt = original.createdAt;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * Multiplying by 1. forces floating division. A zero totalScore gives NaN or infinity.
     */
    public double getScoreRatio() {
        return 1. * foundScore / totalScore;
    }

    /**
     * Example: 37 of 50 gives a ratio of 0.74, printed as "74.00".
     */
    public String formatScorePercent() {
        return String.format(Locale.US, "%.02f", getScoreRatio() * 100);
    }

    public String formatScoreFraction() {
        return "" + foundScore + "/" + totalScore;
    }

    public boolean isInList(List<GameRound> rounds) {
        return indexIn(rounds) != null;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
