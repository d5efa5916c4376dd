package app.graphics;

import android.graphics.Color;

/** Colour arithmetic on ARGB ints. */
public final class ColorUtil {
    private ColorUtil() { }

    /** Changes the brightness by the fraction: -0.5 halves it, 0.5 makes it half as bright again. */
    public static int shade(int color, float fraction) {
        return scale(color, 1 + fraction);
    }

    /** Multiplies the brightness by the factor, up to full brightness. */
    public static int scale(int color, float factor) {
        return adjust(color, 0, factor, 0);
    }

    /** Adds the deltas to the saturation and the brightness. */
    public static int adjust(int color, float saturationDelta, float valueDelta) {
        return adjust(color, saturationDelta, 1, valueDelta);
    }

    private static int adjust(int color, float saturationDelta, float valueFactor, float valueDelta) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = clamp(hsv[1] + saturationDelta);
        hsv[2] = clamp(hsv[2] * valueFactor + valueDelta);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }

    public static int withAlpha(int color, float alpha) {
        return (color & 0xffffff) | (Math.round(alpha * 255) << 24);
    }

    public static int black(int alpha) {
        return Color.argb(alpha, 0, 0, 0);
    }

    /** The colour as rrggbb. */
    public static String toHex(int color) {
        return String.format("%06x", color & 0xffffff);
    }
}
