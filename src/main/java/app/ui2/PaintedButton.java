/*
 * Draws a Button's text itself as bold, centred text with a dark outline. applyTags builds a
 * stroke paint and a fill paint at the view's text size and measures the text height once. draw
 * paints the stroked text first and the fill on top, both at the same centred position.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;

import app.graphics.TextMeasure;
import commons.android.view.button.ButtonRenderer;

public class PaintedButton extends ButtonRenderer<Button> {
	
	private Paint strokePaint;
	private Paint textPaint;
	
	private int textHeight;
	
	@Override
	protected void applyTags() {
		super.applyTags();
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setColor(0xff203652);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setTextSize(view.getTextSize());
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(view.getTextSize());
		
		textHeight = TextMeasure.measure(textPaint).height();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// The outline width is 15% of the current text size, so 40 px text gives a 6 px stroke, of
		// which the fill covers the inner half.
		float b = view.getTextSize() * 0.15f;
		
		strokePaint.setStrokeWidth(b);
		
		// Pressed text is dimmed to light grey; otherwise it is white.
		textPaint.setColor(view.isPressed() ? 0xffd0d0d0 : 0xffffffff);
		
		String t = view.getText().toString();
		
		
		// The baseline sits half the measured text height below the centre, so the text appears
		// vertically centred.
		canvas.drawText(t, viewWidth / 2f, viewHeight / 2f + textHeight / 2f, strokePaint);
		canvas.drawText(t, viewWidth / 2f, viewHeight / 2f + textHeight / 2f, textPaint);
	}
	
	public PaintedButton(Button b) {
		super(b);
	}
}
