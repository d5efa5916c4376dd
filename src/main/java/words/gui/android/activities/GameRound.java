/*
 * Holds one round of a multi-round game: its position index, the player name, and the result that
 * setResult fills in later (guessed and missed word sets, score, elapsed time). Both word sets
 * stay null until setResult is called.
 */
package words.gui.android.activities;

import java.io.Serializable;
import java.util.Set;

public class GameRound implements Serializable {
    private static final long serialVersionUID = -5599015166867196066L;

    /**
     * This is the position the round had when it was created, and it stays fixed when GameSession
     * reorders its rounds.
     */
    public final int index;
    public long elapsedTime;

    private String label;
    private int score;
    private Set<String> guessedWords;
    private Set<String> missedWords;
    /**
     * The result id is -1 until setResultId stores one, and getResultId returns whatever is
     * stored.
     */
    private long lastTime = -1;

    public GameRound(int index) {
        this.index = index;
    }

    public void setResult(Set<String> words, int score, Set<String> missedWords, long elapsedTime) {
        this.guessedWords = words;
        this.score = score;
        this.missedWords = missedWords;
        this.elapsedTime = elapsedTime;
    }

    public void setPlayerName(String name) {
        this.label = name;
    }

    public void setResultId(long id) {
        this.lastTime = id;
    }

    public long getResultId() {
        return this.lastTime;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public Set<String> getGuessedWords() {
        return this.guessedWords;
    }

    public String getPlayerName() {
        return this.label;
    }

    public int getScore() {
        return this.score;
    }

    public Set<String> getMissedWords() {
        return this.missedWords;
    }
}
