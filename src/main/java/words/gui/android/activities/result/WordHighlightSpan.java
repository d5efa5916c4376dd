/*
 * Draws a result word in place of its text: a rounded backdrop when it is the selected word, a
 * colour chosen from how many rounds contain it, and, in longer sessions, small squares coloured
 * per round. getSize measures the word and the square layout and stores them in the activity's
 * cache. draw reads those fields, so it relies on getSize having run for the span.
 */
package words.gui.android.activities.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import app.ui.AppHelper;

import java.util.List;

import app.theme.ThemeProvider;

class WordHighlightSpan extends ReplacementSpan {
    private final ResultActivity activity;
    private final List<Integer> cellIndices;
    private final String word;
    private final String displayText;
    private final int cellCount;
    private int gap;
    private int cellSize;
    private int textWidth;
    private Integer width;

    WordHighlightSpan(ResultActivity activity, String word, int cellCount, List<Integer> cellIndices) {
        this.activity = activity;
        this.word = word;
        this.cellCount = cellCount;
        this.cellIndices = cellIndices;
        this.displayText = ThemeProvider.getScriptRules().apply(word);
    }

    /**
     * Full when every round contains the word; the word is then drawn white with the typeface
     * getTypeface(true) returns.
     */
    private boolean isFull() {
        return cellIndices.size() == cellCount;
    }

    /**
     * Compact spans draw only text: either no round contains the word or the session has at most
     * two rounds.
     */
    private boolean isCompact() {
        return cellIndices.size() == 0 || cellCount <= 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        boolean reverseColors = activity.isSelectedWord(word);
        if (reverseColors) {
            // The backdrop extends by one-eighth of the line height on each side, e.g. 5 px for a
            // 40 px line, with a radius of 39/7.5 ≈ 5.2 and a stroke of about 2.4.
            float pad = (bottom - top) / 8.f;
            float left = x - pad;
            float right = x + width + pad;
            RectF rect = new RectF(left, top, right, bottom - 1);

            float rad = rect.height() / 7.5F;

            paint.setColor(0xff282828);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, rad, rad, paint);

            paint.setColor(0xff808080);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(rect.height() / 16.f);
            canvas.drawRoundRect(rect, rad, rad, paint);
        }

        if (isFull()) {
            paint.setColor(-1);
        } else if (cellIndices.size() == 0) {
            paint.setColor(reverseColors ? 0xffc0c0c0 : 0xff909090);
        } else if (isCompact()) {
            // With two or fewer rounds, the text takes the colour of the first round containing
            // the word.
            paint.setColor(AppHelper.getInstance()
                    .getColor(cellIndices.get(0))
                    .primaryColor);
        } else {
            paint.setColor(0xfff0f0f0);
        }

        applyFont(paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(displayText, 0, displayText.length(), x, y, paint);

        if (isCompact()) {
            return;
        }

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        Rect cell = new Rect();
        // Squares fill columns of two, from the baseline upward: index 0 sits at the bottom of
        // column 0, index 1 above it and index 2 at the bottom of column 1; despite its name, row
        // picks the column.
        for (int i = 0; i < cellIndices.size(); i++) {
            int row = i / 2;
            int col = i % 2;
            int l = textWidth + gap + (int) (x + row * (cellSize + gap));
            int t = y - cellSize - col * (cellSize + gap);
            int r = l + cellSize;
            int b = t + cellSize;
            cell.set(l, t, r, b);

            paint.setColor(AppHelper.getInstance().getColor(cellIndices.get(i)).primaryColor);

            canvas.drawRect(cell, paint);
        }
    }

    private void applyFont(Paint paint) {
        paint.setTypeface(ThemeProvider.getScriptRules().getTypeface(isFull()));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Layout metrics are cached per word in the activity
        Integer[] cached = activity.getCachedWordLayout(word);
        if (cached != null) {
            gap = cached[0];
            cellSize = cached[1];
            textWidth = cached[2];
            return width = cached[3];
        }

        applyFont(paint);

        textWidth = Math.round(paint.measureText(displayText));
        if (isCompact()) {
            width = textWidth;
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            int letterWidth = (int) paint.measureText("w");

            // Squares are sized from the width of w in the default typeface so that two squares
            // plus one gap fit that width, e.g. 20 px gives a gap of 4 and squares of 8.
            int g = Math.max(1, (int) (letterWidth * 0.2));
            gap = g;
            cellSize = (letterWidth - g) / 2;

            // One column per two rounds, rounded up, is added after the text, e.g. three rounds
            // reserve two columns.
            width = textWidth + (gap + cellSize) * ((cellIndices.size() + 1) / 2);
        }

        activity.cacheWordLayout(word, new Integer[]{gap, cellSize, textWidth, width});

        return width;
    }
}
