/*
 * Draws a pause symbol of two rounded bars. onDraw paints six layers with growing insets, from
 * dark translucent shadows through the themed colour to light grey faces.
 */
package words.gui.android.activities.pause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.graphics.ColorUtil;

public class PauseImageView extends View {
	protected RectF bounds = new RectF();
	protected Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Used until setColor is called; the two themed layers in onDraw take it.
	 */
	protected int color    = 0xFF6699FF;
	
	public PauseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PauseImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	protected void setColor(int color) {
		this.color = color;
	}
	
	/**
	 * withPad is a fraction of the width, inset on all sides. The left bar ends at 2.2/5 of the
	 * width and the right bar starts at 2.8/5, and corners are a tenth of the bar width. For width
	 * 100 and withPad .1, pad is 10, the left bar spans x 10 to 34 and the right spans 66 to 90.
	 */
	protected void drawBars(Canvas canvas, float withPad, int color) {
		paint.setColor(color);
		
		float pad = getWidth() * withPad;
		
		bounds.set(pad, pad, (getWidth()/ 5f) * 2.2f - pad, getHeight() - pad);
		canvas.drawRoundRect(bounds, bounds.width()/10, bounds.width()/10, paint);
		bounds.set(pad + (getWidth() / 5f) * 2.8f, pad, getWidth() - pad, getHeight() - pad);
		canvas.drawRoundRect(bounds, bounds.width()/10, bounds.width()/10, paint);	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each later call has a larger inset and draws over the last, so the outer layers show as
		// rims around the lighter inner ones.
		drawBars(canvas, 0f, 0x60000000);
		drawBars(canvas, .02f, 0xA0000000);
		drawBars(canvas, .04f, ColorUtil.withAlpha(color, .5f));
		drawBars(canvas, .06f, color);
		drawBars(canvas, .08f, 0xFFB0B0B0);
		drawBars(canvas, .10f, 0xFFD0D0D0);
	}
}
