/*
 * Fills the whole canvas with the color given at construction; when the color field is null it
 * uses a fully saturated HSV color at brightness 0.16 built from the hue field instead.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.activity.ActivityDelegate;

public class SolidBackground extends ActivityDelegate {
    private Integer color;
    private float hue;

    public SolidBackground(int color) {
        this.color = color;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint, Activity activity, int columns, int rows) {
        if (color == null)
            canvas.drawColor(Color.HSVToColor(new float[]{hue, 1, 0.16F}));
        else
            canvas.drawColor(color);
    }
}
