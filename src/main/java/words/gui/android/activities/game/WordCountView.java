/*
 * Shows a two-row table for word lengths 2 to 8+, the upper row labelling each length and the
 * lower row counting the words of that length still to be found. onFinishInflate builds the cells,
 * setCounts fills in the numbers and then squeezes any that are too wide, and updateColors paints
 * the stripes, the disabled two-letter column and the highlighted length from baseColor,
 * firstLengthEnabled and highlightedLength.
 */
package words.gui.android.activities.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import app.graphics.ColorUtil;
import app.ui.ViewUtils;

import words.gui.android.R;

public class WordCountView extends LinearLayout {

    protected int baseColor;
    /**
     * Indexed directly by word length, so slots 0 and 1 stay empty and slot 8 stands for eight
     * letters or more.
     */
    protected TextView[] upperCounters = new TextView[9];
    protected TextView[] lowerCounters = new TextView[9];
    protected boolean firstLengthEnabled;
    protected int highlightedLength = -1;

    private boolean scaled = false;
    private Rect textBounds = new Rect();

    public WordCountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // LinearLayout skips onDraw by default; clearing this flag lets onDraw run the first text
        // fit.
        setWillNotDraw(false);
    }

    private void fitCountText() {
        for (int l = 2; l <= 8; l++) {
            TextView counter = lowerCounters[l];
            // Measures on a copy at scale 1, so the counter's own paint and any squeeze already
            // applied are left untouched.
            Paint paint = new Paint(counter.getPaint());
            paint.setTextScaleX(1.0f);
            String text = counter.getText().toString();
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Text that reaches 90% of the cell width is squeezed to 80%; shorter text is reset to
            // full width, so a count that gets shorter regains its normal scale.
            if (textBounds.width() >= counter.getWidth() * 0.9f) {
                counter.setTextScaleX(0.80f);
            } else {
                counter.setTextScaleX(1.0f);
            }
        }
    }

    public void clearHighlight() {
        highlightedLength = -1;
        updateColors();
    }

    public void setColor(int baseColor, boolean firstLengthEnabled) {
        this.baseColor = baseColor;
        this.firstLengthEnabled = firstLengthEnabled;
        updateColors();
    }

    protected void updateColors() {

        for (int l = 2; l <= 8; l++){
            int
                    countBackground = 0xFF303030,
                    textColor = 0xFF000000,
                    strokeColor = 0xFFB0B0B0,
                    countTextColor = 0xFFC0C0C0;
            int lengthBackground = ColorUtil.scale(baseColor, 0.75f);

            // Even lengths get a transparent count cell and a darker length cell (half of
            // baseColor instead of three quarters), which produces the alternating stripes.
            if (l % 2 == 0) {
                countBackground = 0x00000000;
                countTextColor = 0xFF909090;
                lengthBackground = ColorUtil.scale(baseColor, 0.5f);
                textColor = 0xFFA0A0A0;
                strokeColor = 0xFF000000;
            }
            if (l == 2 && !firstLengthEnabled) {
                countTextColor = 0xFFA00000;
            }
            // Checked last so the highlight overrides the stripe colours.
            if (l == highlightedLength) {
                lengthBackground = 0xFFFFFFFF;
                strokeColor = 0xFFE0E0E0;
                textColor = 0xFF000000;
            }
            TextView upper = upperCounters[l];
            upper.setBackgroundColor(lengthBackground);
            upper.setTextColor(textColor);
            ViewUtils.setOutline(upper, false, strokeColor);

            TextView lower = lowerCounters[l];
            lower.setBackgroundColor(countBackground);
            lower.setTextColor(countTextColor);
        }
    }

    public void setCounts(Set<String> remainingWords, Set<String> correctWords) {
        Integer[] counts = new Integer[9];

        for (String word: remainingWords) {
            // Words longer than eight letters share the 8+ bucket; words under two letters land in
            // slots the table never shows.
            int length = Math.min(word.length(), 8);
            Integer count = counts[length];
            if (count == null) {
                counts[length] = 1;
            } else {
                counts[length] = count + 1;
            }
        }
        // Each correct word lowers its bucket. For example, with remaining {cat, dog, tree} and
        // correct {cat}, length 3 shows 1, length 4 shows 1 and every other length shows -.
        for (String word: correctWords) {
            int length = Math.min(word.length(), 8);
            counts[length] = counts[length] - 1;
        }

        for (int l = 2; l <= 8; l++){
            String text = "×";
            // When two-letter words are disabled, that column shows × whatever its count.
            if (l != 2 || firstLengthEnabled) {
                Integer count = counts[l];
                text = count != null ? count.toString() : "-";
            }
            TextView tv = lowerCounters[l];
            tv.setText(text);
        }
        fitCountText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell widths are only known after layout, so the first draw repeats the fit that
        // setCounts may have done against zero widths.
        if (!scaled) {
            fitCountText();
            scaled = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.word_count, this);
        ViewGroup upperRow = findViewById(R.id.upperRow);
        ViewGroup lowerRow = findViewById(R.id.lowerRow);

        // Zero width with weight 1, shared by every cell, makes the seven columns split each row
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int l = 2; l <= 8; l++) {
            TextView tvLength = new TextView(getContext());
            upperCounters[l] = tvLength;
            tvLength.setText(String.valueOf(l) + (l == 8? "+":""));
            tvLength.setGravity(Gravity.CENTER);
            tvLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.act_game_counter_length_textSize));
            tvLength.setLayoutParams(params);
            upperRow.addView(tvLength);

            TextView tvCount = new TextView(getContext());
            lowerCounters[l] = tvCount;
            tvCount.setText("-");
            tvCount.setGravity(Gravity.CENTER);
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.act_game_counter_count_textSize));
            tvCount.setLayoutParams(params);
            lowerRow.addView(tvCount);
        }
        setClickable(true);
    }

    public void setHighlightedLength(int highlightedLength) {
        // Clamped so that, for example, a ten-letter word highlights the 8+ column.
        this.highlightedLength = Math.min(highlightedLength, 8);
        updateColors();
    }
}
