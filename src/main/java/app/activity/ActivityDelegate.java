/*
 * Makes a screen-sized ARGB bitmap for an activity's background: getBitmap reads the display size,
 * creates the bitmap and hands a canvas over it and an anti-aliased paint to the subclass's draw.
 */
package app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * Paints the background of an activity's window.
 */
public abstract class ActivityDelegate {

    /**
     * Subclasses paint the whole width × height area; the canvas draws into the bitmap that
     * getBitmap returns.
     */
    protected abstract void draw(Canvas canvas, Paint paint, Activity activity, int width, int height);

    /** Paints the background in the size of the screen. */
    public Bitmap getBitmap(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Clamped to at least 1 because Bitmap.createBitmap throws on a zero width or height.
        int width = Math.max(1, metrics.widthPixels);
        int height = Math.max(1, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fresh Canvas and Paint on each call, so paint settings changed in draw do not carry
        // over to the next bitmap.
        draw(new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG), activity, width, height);
        return bitmap;
    }
}
