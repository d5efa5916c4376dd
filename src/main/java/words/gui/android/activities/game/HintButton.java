/*
 * Draws a hint button as a bulb image with either the player's hint count, rendered as outlined
 * text, or a movie icon on top, chosen by the HintMode. Paints, the text position and the drawable
 * bounds are built lazily in the first onDraw, once the view has a size, and reused afterwards.
 * show() and hide() slide and fade the button and record whether it is offered, while
 * drawableStateChanged forces a redraw so the pressed tint follows touches.
 */
package words.gui.android.activities.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.graphics.TextMeasure;

import words.gui.android.R;
import words.gui.android.util.Properties;

public class HintButton extends Button {

    public HintButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    enum HintMode {VIDEO, NUMBER, NOTHING}
    /**
     * Set the moment show or hide is called, not when the fade finishes.
     */
    private boolean visible = false;

    private HintMode mode = HintMode.NUMBER;
    private float textX;
    private float textY;
    private LightingColorFilter pressedFilter;
    private Drawable bulbDrawable;
    private Drawable movieDrawable;
    private Paint fillPaint, strokePaint, shadowPaint;

    /**
     * Runs on every draw but returns at once after the first call; it needs the laid-out width and
     * height, which are zero before layout, so it is not called from the constructor.
     */
    private void setUp() {
        if (fillPaint != null) {
            return;
        }
        bulbDrawable = getResources().getDrawable(R.drawable.bulb);
        setBackgroundColor(Color.TRANSPARENT);

        // Text is about a third of the height: a 100 px tall button gets roughly 30 px text,
        // centred horizontally at half the width.
        float textSize = getHeight() / 3.33F;
        textX = getWidth() / 2F;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = TextMeasure.measure(fillPaint);
        textY = getHeight() / 2.1F + bounds.height() / 2.0F;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(textSize * 0.2F);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setTextAlign(Paint.Align.CENTER);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setTextSize(textSize);
        shadowPaint.setColor(0xFF808080);
        // The grey shadow stroke is wider than the black outline (0.3 against 0.2 of the text
        // size), so it still shows around the outline drawn over it.
        shadowPaint.setStrokeWidth(textSize * 0.3F);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setTextAlign(Paint.Align.CENTER);

        movieDrawable = getContext().getResources().getDrawable(R.drawable.movie);
        pressedFilter = new LightingColorFilter(0xFF808080, 0x000000);
        // Insets the movie icon by a sixth of the height on every side; a 120 px button gets a 20
        // px margin.
        int movieHalfMargin = (getHeight() / 6);
        movieDrawable.setBounds(new Rect(movieHalfMargin, movieHalfMargin, getWidth() - movieHalfMargin, getHeight() - movieHalfMargin));
        bulbDrawable.setBounds(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void hide() {
        animate().alpha(0).setDuration(1000);
        visible = false;
    }

    public void show(HintMode hintMode) {
        this.mode = hintMode;
        invalidate();
        // Starts 100 px to the right so the button slides in while fading up over one second.
        setTranslationX(100);
        animate().translationX(0).alpha(1).setDuration(1000);
        visible = true;
    }

    @Override
    protected void drawableStateChanged(){
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setUp();
        bulbDrawable.setColorFilter(isPressed() ? pressedFilter : null);
        bulbDrawable.draw(canvas);
        if (mode == HintMode.NUMBER) {
            // The count is read on every draw, so invalidate() is enough to show a changed value;
            // shadow, outline and fill are drawn in that order so each pass covers the one before.
            String text = String.valueOf(Properties.getInstance(getContext()).getNumberOfHints());
            canvas.drawText(text, textX, textY, shadowPaint);
            canvas.drawText(text, textX, textY, strokePaint);
            fillPaint.setColor(isPressed() ? 0xFF808080 : Color.WHITE);
            canvas.drawText(text, textX ,  textY, fillPaint);
        } else if (mode == HintMode.VIDEO) {
            movieDrawable.setColorFilter(isPressed() ? pressedFilter : null);
            movieDrawable.draw(canvas);
        }
    }

    public boolean isShowingHint() {
        return visible;
    }
}
