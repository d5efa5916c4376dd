package words.gui.android.activities.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.GameSession;
import words.gui.android.util.Properties;

import words.model.BitHistory;
import words.model.Board;

public class SavedGame extends GameSession {

    private static final long serialVersionUID = 8600563759388174191L;

    private int hintCount;
    private long timeElapsed;
    private long startTime;

    private int highlightedLength = -1;
    private ArrayList<String> foundWords;
    private ArrayList<String> unfoundWords;
    private long timestamp;
    private String puzzleId;

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<String> getFoundWords() {
        return foundWords;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public SavedGame(Context context, Map<String, List<BitHistory>> wordGraph, Board board, TimeLimit timeLimit, int timeLimitMinutes, int targetScorePercent, Properties.HintMode hintMode, boolean scoringMode) {
        super(context, wordGraph, board, timeLimit, timeLimitMinutes, targetScorePercent, hintMode, scoringMode);
    }

    public int getHighlightedLength() {
        return highlightedLength;
    }

    public int getHintCount() {
        return hintCount;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public List<String> getUnfoundWords() {
        return unfoundWords;
    }

    public boolean isHighlighted() {
        return this.highlightedLength != -1;
    }

    public void clearHighlight() {
        this.highlightedLength = -1;
    }

    public void restore(Set<String> foundWords, Set<String> unfoundWords, int hintCount, long timeElapsed, long startTime, int highlightedLength, String puzzleId, long timestamp) {
        this.foundWords = new ArrayList<String>(foundWords);
        this.unfoundWords = new ArrayList<String>(unfoundWords);
        this.hintCount = hintCount;
        this.timeElapsed = timeElapsed;
        this.startTime = startTime;
        this.highlightedLength = highlightedLength;
        this.puzzleId = puzzleId;
        this.timestamp = timestamp;
    }
}
