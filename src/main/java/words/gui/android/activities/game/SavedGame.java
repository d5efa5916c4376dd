/*
 * Game session that can carry a snapshot of an interrupted round: saveState copies the found and
 * rejected words and stores the numeric progress values, and the getters hand them back.
 * highlightedLength doubles as the marker for whether a snapshot exists, with -1 meaning none.
 */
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

    /**
     * -1 means no snapshot; this is the only field hasSavedState and clearSavedState look at.
     */
    private int highlightedLength = -1;
    private ArrayList<String> foundWords;
    private ArrayList<String> unfoundWords;
    private long timestamp;
    private String puzzleId;

    /**
     * Returns the value saveState received as elapsedMillis, which is kept in startTime.
     */
    public long getElapsedMillis() {
        return startTime;
    }

    public long getLastWordFoundMillis() {
        return timestamp;
    }

    public List<String> getFoundWords() {
        return foundWords;
    }

    public String getHintWord() {
        return puzzleId;
    }

    public SavedGame(Context context, Map<String, List<BitHistory>> wordGraph, Board board, TimeLimit timeLimit, int limit, int rounds, Properties.HintMode hintMode, boolean adFree) {
        super(context, wordGraph, board, timeLimit, limit, rounds, hintMode, adFree);
    }

    public int getRotateNumber() {
        return highlightedLength;
    }

    public int getScore() {
        return hintCount;
    }

    public long getTotalMillis() {
        return timeElapsed;
    }

    public List<String> getUnacceptedWords() {
        return unfoundWords;
    }

    public boolean hasSavedState() {
        return this.highlightedLength != -1;
    }

    /**
     * Only resets the marker; the stored words and numbers stay until the next saveState
     * overwrites them.
     */
    public void clearSavedState() {
        this.highlightedLength = -1;
    }

    /**
     * Copies the sets into new lists, so later changes to the caller's sets do not reach the
     * snapshot, and the list order follows the sets' iteration order. Passing rotateNumber -1
     * leaves hasSavedState false.
     */
    public void saveState(Set<String> foundWords, Set<String> unacceptedWords, int score, long totalMillis, long elapsedMillis, int rotateNumber, String hintWord, long lastWordFoundMillis) {
        this.foundWords = new ArrayList<String>(foundWords);
        this.unfoundWords = new ArrayList<String>(unacceptedWords);
        this.hintCount = score;
        this.timeElapsed = totalMillis;
        this.startTime = elapsedMillis;
        this.highlightedLength = rotateNumber;
        this.puzzleId = hintWord;
        this.timestamp = lastWordFoundMillis;
    }
}
