/*
 * Defines six colour themes that differ only in their primary colour. Each supplies the field
 * colours of FieldTheme, a shaded button palette and a tile background in its hue. Text, cell and
 * hint colours are the same for every theme; only the primary cell and its border vary.
 */
package app.theme;

import android.graphics.Color;

import app.activity.ActivityDelegate;
import app.graphics.ColorUtil;
import app.ui.ParticleSpawner;
import app.ui2.Palette;
import app.ui2.ShadePalette;
import words.gui.android.views.FieldTheme;

/**
 * The colour themes of the game, looked up by name with {@link #valueOf(String)}.
 */
public enum Theme implements FieldTheme {
    BLUE(0xff3480ad),
    RED(0xffd04040),
    GREEN(0xff4caf50),
    YELLOW(0xffe0b020),
    PINK(0xffe060a0),
    CYAN(0xff20b0c0);

    public final int primaryColor;

    Theme(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public Palette getButtonTheme() {
        return new ShadePalette(primaryColor);
    }

    /** A background of tiles in the hue of the theme. */
    public ActivityDelegate createDelegate() {
        // Only the hue of the primary colour is passed on; saturation and value are dropped.
        float[] hsv = new float[3];
        Color.colorToHSV(primaryColor, hsv);
        return new ParticleSpawner(hsv[0], false);
    }

    @Override
    public int getTextColor() {
        return 0xff202020;
    }

    @Override
    public int getShadowColor() {
        return 0x80ffffff;
    }

    @Override
    public int getCellColor() {
        return 0xffd8d8d8;
    }

    @Override
    public int getCellBorderColor() {
        return 0xff909090;
    }

    @Override
    public int getPrimaryTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getPrimaryShadowColor() {
        return Color.BLACK;
    }

    @Override
    public int getPrimaryCellColor() {
        return primaryColor;
    }

    @Override
    public int getPrimaryCellBorderColor() {
        // The border is the primary colour with its HSV value times 0.7 and hue and saturation
        // kept, so a value of 0.8 becomes 0.56.
        return ColorUtil.shade(primaryColor, -0.3f);
    }

    @Override
    public int getHintColor() {
        return Color.WHITE;
    }
}
