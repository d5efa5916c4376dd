package app.scores;

import java.io.Serializable;

import words.gui.android.activities.TimeLimit;

/** Which high-score list: the board and the time limit. */
public class ScoreListKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The board's key in BoardSizes. */
    public final int dimension;
    /** The time limit, null for none. */
    public final TimeLimit type;

    public ScoreListKey(int dimension, TimeLimit type) {
        this.dimension = dimension;
        this.type = type;
    }
}
