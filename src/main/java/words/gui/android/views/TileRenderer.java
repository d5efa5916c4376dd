/*
 * Draws a letter tile inside one grid cell as stacked layers: an optional enlarged highlight, a
 * shadow shape, an inset face, and a centred letter. Cell coordinates are multiplied by tileSize,
 * and x may be fractional. A single shared RectF carries the shape from step to step, and
 * drawInset shrinks whatever rectangle drawRoundedRect left, so drawTile's call order matters.
 */
package words.gui.android.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

public class TileRenderer {

	private RectF rect = new RectF();
	private PorterDuffXfermode eraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

	protected void drawRoundedRect(Canvas canvas, float tileSize, float x, int y,
			Float cornerRadius, float padding, Paint paint, int color, boolean outline) {
		// The cell square minus padding on every side. With tileSize 100 and padding 5, cell (0,0)
		// gives 5..95 on both axes.
		rect.set(
				x * tileSize + padding, 
				y * tileSize + padding, 
				x * tileSize + tileSize - padding, 
				y * tileSize + tileSize - padding
		);
	
		paint.setColor(color);
		float strokeWidth = tileSize * 0.05f;
	
		if (outline) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			// Pulls the stroke inward by half its width so the outline stays inside the tile. A
			// 5-pixel stroke moves the edges to 7.5..92.5, and the corner radius shrinks by the
			// same 2.5.
			float fix = strokeWidth / 2f;
			rect.inset(fix, fix);
			if (cornerRadius != null) cornerRadius -= fix;
		} else {
			paint.setStyle(Paint.Style.FILL);
		}
	
		if (cornerRadius != null) {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		} else {
			canvas.drawRect(rect, paint);
		}
	}

	public void drawHighlight(Canvas canvas, float tileSize, float x, int y,
			Float cornerRadius, float strokeWidth, float padding, Paint paint, int color) {
		
		rect.set(
				x * tileSize + padding, 
				y * tileSize + padding, 
				x * tileSize + tileSize - padding, 
				y * tileSize + tileSize - padding
		);
	
		// Grows the cell rectangle by strokeWidth on every side and enlarges the corner radius to
		// match. Drawn beneath the tile, this leaves a rim of even width.
		rect.top -= strokeWidth;
		rect.bottom += strokeWidth;
		rect.left -= strokeWidth;
		rect.right += strokeWidth;
	
	
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	
		if (cornerRadius != null) {
			canvas.drawRoundRect(rect, cornerRadius + strokeWidth, cornerRadius + strokeWidth, paint);
		} else {
			canvas.drawRect(rect, paint);
		}
	}

	protected void drawInset(Canvas canvas, float tileSize, float inset, Paint paint, int color, Float cornerRadius) {
		// Shrinks the rectangle left by the previous draw. Inset 0.08 at tileSize 100 takes off 8
		// pixels per side. The paint style is not reset, so it keeps the fill style set by
		// drawRoundedRect.
		float actInset = tileSize * inset;
		rect.top += actInset;
		rect.bottom -= actInset;
		rect.left += actInset;
		rect.right -= actInset;
		paint.setColor(color);
		if (cornerRadius != null) {
			cornerRadius -= actInset;
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		} else {
			canvas.drawRect(rect, paint);
		}
	}

	public void drawTile(Canvas canvas, Paint fillPaint, Paint strokePaint, Paint textBlownOutPaint, float tileSize, float x, int y, float padding, int textHeight, String text, int fill, int shadow, float insetRatio,
			Float strokeWidth, int strokeColor, Float cornerRadius) {
				
		// A transparent fill draws the shadow shape as an outline and skips the inset face.
		final boolean outline = fill == Color.TRANSPARENT;
		float actualPadding = padding / 2f;
		// The corner radius is given as a fraction of the tile. A radius of 0.1 at tileSize 100 is
		// 10 pixels.
		Float scaledCorner = cornerRadius == null ? null : cornerRadius * tileSize;
		if (strokeWidth != null) {
			drawHighlight(canvas, tileSize, x, y, scaledCorner, strokeWidth, actualPadding, fillPaint, strokeColor);
		}
		drawRoundedRect(canvas, tileSize, x, y, scaledCorner, actualPadding, fillPaint, shadow, outline);
		if (!outline) {
			drawInset(canvas, tileSize, insetRatio, fillPaint, fill, scaledCorner);
		}
		drawLetter(canvas, strokePaint, textBlownOutPaint, tileSize, x, y, textHeight, text, actualPadding);
	}
	
	/**
	 * Renders the letter 
	 * 
	 * @param strokePaint Kann null sein, dann wird nichts gezeichnet.
	 * @param fillPaint Kann null sein, dann wird nichts gezeichnet.
	 */
	protected void drawLetter(Canvas canvas, Paint strokePaint, Paint fillPaint, 
			float tileSize, float x, int y, int textHeight, String text, float padding) {
		// schreibe den buchstaben mittig
		x = x * tileSize + padding;
		// The padding terms cancel out. The letter's centre x is x·tileSize + tileSize/2, and its
		// baseline is y·tileSize + (tileSize + textHeight)/2 plus a 2% nudge. At tileSize 100 with
		// textHeight 40 in row 0, the baseline is at 72.
		float baseY = y * tileSize + tileSize - padding;
		
		if (strokePaint != null) {
			canvas.drawText(text, (tileSize / 2f - padding + x), 
					baseY - ((tileSize - textHeight) / 2f - padding) + tileSize * 0.02f, strokePaint);
		}
		if (fillPaint != null) {
			int initColor = fillPaint.getColor();
			Xfermode mode = null;
			boolean setBackToTransparent = false;

			// A transparent fill paint temporarily draws white in DST_OUT mode, which cuts the
			// letter's shape out of the layers beneath. The paint's original colour and transfer
			// mode are restored afterwards.
			if (initColor == Color.TRANSPARENT) {
				mode = fillPaint.getXfermode();
				fillPaint.setXfermode(eraseMode);
				fillPaint.setColor(Color.WHITE);
				setBackToTransparent = true;
			}

			canvas.drawText(text, (x + (tileSize / 2f - padding)), 
					baseY - ((tileSize - textHeight) / 2f - padding) + tileSize * 0.02f, fillPaint);
			if (setBackToTransparent) {
				fillPaint.setColor(initColor);
				fillPaint.setXfermode(mode);
			}
		}
	}
}
