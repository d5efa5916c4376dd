package app.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextMeasure {
    private TextMeasure() { }

    /** The bounds of a capital letter in the paint's font and size. */
    public static Rect measure(Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds("M", 0, 1, bounds);
        return bounds;
    }
}
