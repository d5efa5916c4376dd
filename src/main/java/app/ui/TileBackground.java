package app.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Random;

import app.random.RandomSource;
import app.theme.ThemeProvider;
import app.activity.ActivityDelegate;
import app.ui.FontApplier;
import app.graphics.TextMeasure;
import words.gui.android.R;

/**
 * Parent for patterns that draw a background pattern of letters.
 */
public abstract class TileBackground extends ActivityDelegate {
    /** The random generator. */
    protected Random random = RandomSource.get();
    /** Number of columns. */
    protected int columns;
    /** Number of rows. */
    protected int rows;
    /** Whether the text should be outlined. */
    private Boolean outlineText = null;
    /** Path for the outline of a text. */
    private final Path glyphPath = new Path();
    /** Whether the background is inverted, drawn flat without shadows. */
    protected final boolean inverted;

    public TileBackground(boolean inverted) {
        this.inverted = inverted;
    }

    private void drawCell(Canvas canvas, Paint paint, float step, Rect textBounds, int row, int column, char ch) {
        float part = step * 0.9f;
        // Baseline that centres the text bounds vertically in the 90% tile. For example, step 100
        // and height 50 give row*100 + 70.
        float y = row * step + part - (part - textBounds.height()) / 2;
        // x is the tile's horizontal centre, which suits the CENTER text alignment set in draw.
        drawText(canvas, String.valueOf(ch), column * step + part / 2, y, paint);
    }

    @Override
    protected void draw(Canvas canvas, Paint paint, Activity activity, int width, int height) {
        // Decided on the first draw and cached; drawText unboxes it, so it must be set before any
        // text is drawn.
        if (this.outlineText == null) {
            // Determine whether to outline the text.
            this.outlineText = FontApplier.shouldOutline(activity);
        }
        // Fill background.
        paint.setColor(Color.BLACK);
        canvas.drawRect(new Rect(0, 0, width, height), paint);

        // step is the tile edge: the shorter side split into background_blocks tiles. For example,
        // 1080×1920 with 12 blocks gives step 90, 12 columns and 21 rows.
        float step = (float) Math.min(width, height) / activity.getResources().getInteger(R.integer.background_blocks);
        columns = (int) (width / step);
        rows = (int) (height / step);
        paint.setTextSize(0.75f * step);
        Rect textBounds = TextMeasure.measure(paint);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);

        // Runs after columns and rows are known, so subclasses can use them when picking per-draw
        // values.
        prepare();

        RectF rect = new RectF();
        char[] range = ThemeProvider.letterRange();
        // <= rows adds one more row, which covers the height left over after truncation.
        for (int row = 0; row <= rows; row++) {
            for (int column = 0; column < columns; column++) {
                float hue = hue(column, row);
                float value = value(column, row);
                // Saturation receives the hue, so a negative hue yields a grey tile.
                float saturation = saturation(column, row, hue);
                int shadow = Color.HSVToColor(new float[]{hue, saturation, value});
                // Half the saturation and brightness of the tile colour, used for the base and the
                // letter.
                int border = Color.HSVToColor(new float[]{hue, saturation / 2, value / 2});
                // Picks a letter from range[0] to range[1] inclusive, so range[1] must not be
                // below range[0].
                char ch = (char) (range[0] + random.nextInt(range[1] - range[0] + 1));

                float left = column * step;
                float top = row * step;
                // Tiles fill 90% of the step, leaving a 10% gap to the next tile.
                rect.set(left, top, left + step * 0.9f, top + step * 0.9f);
                // Brighter tiles are lifted higher. For example, value 0.35 with step 90 lifts the
                // tile 18 px, and values below 0.15 sink below the base.
                float level = inverted ? 0 : (value - 0.15f) * step;

                if (!inverted) {
                    // Shadow, skipped when inverted.
                    paint.setColor(border);
                    canvas.drawRoundRect(rect, step * 0.1f, step * 0.1f, paint);
                }

                // Shifts only this tile, and the translate back after the letter restores the
                // origin for the next tile.
                canvas.translate(0, -level);
                paint.setColor(shadow);
                canvas.drawRoundRect(rect, step * 0.1f, step * 0.1f, paint);
                paint.setColor(border);
                drawCell(canvas, paint, step, textBounds, row, column, ch);
                canvas.translate(0, level);
            }
        }
    }

    public void drawText(Canvas canvas, String str, float x, float y, Paint paint) {
        // Throws on unboxing if draw hasn't set outlineText yet.
        if (outlineText) {
            // Draws the glyph outline as a path, using the paint's current style.
            paint.getTextPath(str, 0, str.length(), x, y, glyphPath);
            canvas.drawPath(glyphPath, paint);
        } else {
            canvas.drawText(str, x, y, paint);
        }

    }

    /**
     * Called before drawing.
     */
    protected void prepare() { }

    /**
     * Derives the hue for a tile from the cell indexes.
     *
     * @param column cell column index (starting from 0)
     * @param row cell row index (starting from 0)
     * @return a hue in degrees, or a negative value for an unsaturated tile
     */
    protected abstract float hue(int column, int row);

    /**
     * Derives the saturation for a tile from the cell indexes.
     *
     * @param column cell column index (starting from 0)
     * @param row cell row index (starting from 0)
     * @param hue the hue as returned by {@link #hue(int, int)}
     * @return a value in [0, 1]
     */
    protected float saturation(int column, int row, float hue) {
        // A negative hue means a grey tile.
        if (hue < 0) {
            return 0;
        } else {
            // 0.9–0.95 at the top, reduced by up to 0.05 towards the last row.
            float value = 0.9f + random.nextFloat() * 0.05f;
            value -= (float) row / rows * 0.05f;
            return value;
        }
    }

    /**
     * Derives the brightness for a tile from the cell indexes.
     *
     * @param column cell column index (starting from 0)
     * @param row cell row index (starting from 0)
     * @return a value in [0, 1], the bigger, the brighter
     */
    protected abstract float value(int column, int row);
}
