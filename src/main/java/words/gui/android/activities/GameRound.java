package words.gui.android.activities;

import java.io.Serializable;
import java.util.Set;

public class GameRound implements Serializable {
    private static final long serialVersionUID = -5599015166867196066L;

    public final int index;
    public long elapsedTime;

    private String label;
    private int score;
    private Set<String> guessedWords;
    private Set<String> missedWords;
    private long lastTime = -1;

    public GameRound(int index) {
        this.index = index;
    }

    public void setResult(Set<String> wordsClone, int scoreClone, Set<String> missedWordsClone, long elapsedTime) {
        this.guessedWords = wordsClone;
        this.score = scoreClone;
        this.missedWords = missedWordsClone;
        this.elapsedTime = elapsedTime;
    }

    public void setLabel(String n) {
        this.label = n;
    }

    public void setLastTime(long t) {
        this.lastTime = t;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public Set<String> getGuessedWords() {
        return this.guessedWords;
    }

    public String getLabel() {
        return this.label;
    }

    public int getScore() {
        return this.score;
    }

    public Set<String> getMissedWords() {
        return this.missedWords;
    }
}
