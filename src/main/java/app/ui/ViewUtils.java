package app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public final class ViewUtils {
    private ViewUtils() { }

    /** Gives the text the game's look: bold or plain, with a dark shadow. */
    public static void styleText(TextView view, boolean bold) {
        view.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        setShadow(view, view.getTextSize() * 0.1f, 0, view.getTextSize() * 0.05f, Color.BLACK);
    }

    public static void setShadow(TextView view, float radius, float dx, float dy, int color) {
        view.setShadowLayer(radius, dx, dy, color);
    }

    /** Rings the letters with the colour, thickly or thinly. */
    public static void setOutline(TextView view, boolean thick, int color) {
        setShadow(view, view.getTextSize() * (thick ? 0.2f : 0.1f), 0, 0, color);
    }
}
