package app.ui;

import android.widget.Spinner;

import words.gui.android.activities.TimeLimit;

public class GameOptions {
    /** Value for each index of the size options. */
    private static final Integer[] sizeKeys = { 1, 2, 3, 4, 5, 6 };
    /** Board key for each index of a board shape of the supported boards. Includes sizes. */
    private static final Integer[] boardKeys = { 2, 3, 4, 5, 6, 302, 403, 424, 535, 515, 531 };
    /** Time limit for each index of the supported time limits; null means no limit. */
    private static final TimeLimit[] timeOptions = {
            new TimeLimit(30, false),
            new TimeLimit(30, true),
            new TimeLimit(60, false),
            new TimeLimit(60, true),
            new TimeLimit(90, false),
            new TimeLimit(90, true),
            new TimeLimit(120, false),
            new TimeLimit(120, true),
            new TimeLimit(150, false),
            new TimeLimit(180, false),
            new TimeLimit(240, false),
            new TimeLimit(300, false),
            new TimeLimit(600, false),
            null
    };

    /** Gets the label for the specified spinner adapter position. */
    public static String sizeLabel(int index) {
        // INVALID_POSITION falls back to index 0, size 1. Other out-of-range indexes throw.
        if (index == Spinner.INVALID_POSITION) {
            index = 0;
        }
        return sizeKeys[index].toString();
    }

    /** Gets the label for the specified spinner adapter position. */
    public static String boardLabel(int index) {
        // INVALID_POSITION falls back to index 1, board key 3.
        if (index == Spinner.INVALID_POSITION) {
            index = 1;
        }
        return boardKeys[index].toString();
    }

    /** Gets the label for the specified spinner adapter position. */
    public static String timeLabel(int index) {
        // INVALID_POSITION falls back to index 5, which is 90 s with extra time. Index 13 holds
        // null, meaning no limit.
        if (index == Spinner.INVALID_POSITION) {
            index = 5;
        }
        return TimeLimit.format(timeOptions[index]);
    }
}
