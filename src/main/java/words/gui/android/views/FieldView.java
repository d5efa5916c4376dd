/*
 * Draws a square letter board with tile highlights and arrow paths, and forwards touches to a
 * TouchHandler that holds the board and selection state. onMeasure makes the view as tall as it is
 * wide and flags a relayout. The next onDraw derives cell size and text height from the padded
 * width, then draws backgrounds, cells, hint arrows and an overlay hook, in that order. The
 * selection from getSelection marks primary cells, and the one from getPendingSelection marks
 * secondary cells. Both selections feed the tile colors and the arrow path.
 */
package words.gui.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.graphics.ColorUtil;
import app.ui.FontApplier;
import app.graphics.TextMeasure;

import words.model.BitHistory;
import words.model.Board;

@SuppressLint("ClickableViewAccessibility")
public class FieldView extends View implements View.OnTouchListener {

	/**
	 * Rotation in degrees for each step direction, indexed by [dy+1][dx+1]. The unrotated arrow
	 * points up, so a step right (dx 1, dy 0) turns 90 and a step down-left (dx -1, dy 1) turns
	 * 225.
	 */
	protected static final int[][] rotations = { { 315, 0, 45 }, { 270, 0, 90 }, { 225, 180, 135 } };

	protected TouchHandler controller;
	protected TileRenderer cellDrawer;

	protected Paint backgroundPaint;
	protected Paint textPaint;
	protected Paint linePaint;

	protected FieldTheme theme;
	/**
	 * A reused buffer that getMoves fills on each draw. Each entry holds x at index 0 and y at
	 * index 1.
	 */
	protected List<int[]> path = new ArrayList<int[]>();
	protected int measuredSize;
	protected float cellSize;
	protected int textHeight;
	protected RectF tempRect = new RectF();

	/**
	 * Set by onMeasure and setController so that the next onDraw recomputes the cell metrics
	 * before drawing.
	 */
	protected boolean needsLayout = true;

	public FieldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Draws an upward chevron on a vertical shaft. The shaft runs from height above the center to
	 * height plus radius below it. Both diagonals start at the apex, pushed out by radius along
	 * the 45-degree line; r2 is radius divided by the square root of 2.
	 */
	protected void drawArrowHead(Canvas canvas, float centerX, float centerY, float height, float width, float radius) {
		float baseY = centerY - height;
		canvas.drawLine(centerX, baseY, centerX, centerY + height + radius, linePaint);
		float r2 = radius / 1.414f;
		canvas.drawLine(centerX + r2, baseY - r2, centerX - width - r2, baseY + width + r2, linePaint);
		canvas.drawLine(centerX - r2, baseY - r2, centerX + width + r2, baseY + width + r2, linePaint);
	}

	protected void drawArrowSegment(Canvas canvas, float centerX, float centerY,
			int deltaX, int deltaY) {
		canvas.save();
		canvas.rotate(rotations[deltaY + 1][deltaX + 1], centerX, centerY);
		// Scales with the cell size. A 900 px padded width over 4 cells gives 225 / 5.625 = 40,
		// which makes the head width 15 and the stroke 20.
		float lineWidth = (float) getWidthWithPadding() / controller.getBoard().size / 5.625f;
		float width = lineWidth / 2.666f;
		float radius = lineWidth / 2;
		float extraHeight = lineWidth * 0.65f;
		// Diagonal steps span a longer distance, so they get a taller arrow.
		if (Math.abs(deltaX) + Math.abs(deltaY) == 2) {
			extraHeight = lineWidth;
		}
		// Draws a thick dark stroke and then a thin light stroke on top, which gives the arrow an
		// outline.
		linePaint.setStrokeWidth(radius);
		linePaint.setColor(0xFF303030);
		drawArrowHead(canvas, centerX, centerY, extraHeight, width, 0.75f * radius / 2);
		linePaint.setStrokeWidth(radius / 4);
		linePaint.setColor(0xFFA0A0A0);
		drawArrowHead(canvas, centerX, centerY, extraHeight, width, 0.75f * radius / 2 / 4);
		canvas.restore();
	}

	protected void drawHintPath(Canvas canvas) {
		BitHistory h = null;
		// In read-only mode, a non-empty selection takes priority. Otherwise the pending selection
		// is used when the handler supports it.
		if (controller.isReadOnly()) {
			h = controller.getSelection();
			if (h != null && h.size() == 0) {
				h = null;
			}
		}
		if (h == null && controller.supportsSelection()) {
			h = controller.getPendingSelection();
		}
		if (h != null) {
			h.getMoves(path);
			linePaint.setColor((int) 0xFF808080);
			for (int i = 0; i < path.size() - 1; i++) {
				int oldX = path.get(i)[0];
				int oldY = path.get(i)[1];
				int newX = path.get(i + 1)[0];
				int newY = path.get(i + 1)[1];
				// Centers each arrow midway between two cell centers. With 100 px cells, a step
				// from (1,1) to (2,1) is centered at (4*100/2, 3*100/2) = (200,150).
				drawArrowSegment(canvas, (float) (oldX + newX + 1) * cellSize / 2f, (float) (oldY + newY + 1)
						* cellSize / 2f, (newX - oldX), (newY - oldY));
			}
		}
	}

	protected void drawBackground(Canvas canvas, Board board) {
		// A background color of 0 skips the whole background pass.
		if (backgroundPaint.getColor() != 0) {
			float padding = 0.04F * cellSize / 3;
			float shadowRadius = 0.1f * (float) getWidthWithPadding() / board.size;
			for (int i = 0; i < board.size; i++) {
				for (int j = 0; j < board.size; j++) {
					if (!board.isWildcard(j, i)) {
						cellDrawer.drawHighlight(canvas, cellSize, j, i, shadowRadius, padding, 0, backgroundPaint, 0XFF101010);
					}
				}
			}
		}
	}

	/**
	 * Wildcard cells draw nothing, and empty cells draw a blank tile. Primary cells get primary
	 * colors and a smaller corner ratio. Secondary cells get primary tile colors but keep normal
	 * text colors.
	 */
	protected void drawCell(Canvas canvas, float size, int x, int y, int textHeight) {
		if (controller.getBoard().isWildcard(x, y)) {
			return;
		}
		Character cell = controller.getBoard().getCell(x, y);
		if (cell == null) {
			cell = ' ';
		}
		String text = String.valueOf(Character.toUpperCase(cell.charValue()));
		boolean primary = isCellInPrimarySolution(x, y);
		boolean secondary = isCellInSecondarySolution(x, y);
		textPaint.setColor(primary ? theme.getPrimaryTextColor() : theme.getTextColor());
		textPaint.setShadowLayer(0.02f * cellSize, 0, 0, primary ? theme.getPrimaryShadowColor() : theme.getShadowColor());
		int cellColor = theme.getCellColor();
		int cellBorderColor = theme.getCellBorderColor();
		float arcRatio = 0.055555556f;
		if (primary) {
			cellColor = theme.getPrimaryCellColor();
			cellBorderColor = theme.getPrimaryCellBorderColor();
			arcRatio = 0.037037037f;
		} else if (secondary) {
			cellColor = theme.getPrimaryCellColor();
			cellBorderColor = theme.getPrimaryCellBorderColor();
		}
		BitHistory selection = null;
		if (primary) {
			if (controller.isReadOnly()) {
				selection = controller.getSelection();
			}
		} else if (secondary) {
			if (controller.supportsSelection()) {
				selection = controller.getPendingSelection();
			}
		}
		// The cell returned by peek is emphasized. A primary cell is scaled brighter by 1.4. A
		// secondary cell is color-adjusted and switched to the hint text color without a shadow.
		if (selection != null) {
			int[] currentMove = selection.peek();
			if (currentMove[0] == x && currentMove[1] == y) {
				if (primary) {
					cellColor = ColorUtil.scale(cellColor, 1.4f);
					cellBorderColor = ColorUtil.scale(cellBorderColor, 1.4f);
				} else {
					cellColor = ColorUtil.adjust(theme.getPrimaryCellColor(), -0.3f, 0.2f);
					cellBorderColor = ColorUtil.adjust(theme.getPrimaryCellBorderColor(), -0.3f, 0.2f);
					textPaint.clearShadowLayer();
					textPaint.setColor(theme.getHintColor());
				}
			}
		}
		drawLetter(canvas, linePaint, null, textPaint, size, x, y, size * 0.04f, textHeight, text, cellColor, cellBorderColor,
				arcRatio, null, 0, primary, secondary);
	}

	protected void drawCells(Canvas canvas, Board board) {
		for (int y = 0; y < board.size; y++) {
			for (int x = 0; x < board.size; x++) {
				drawCell(canvas, cellSize, x, y, textHeight);
			}
		}
	}

	/**
	 * Maps a pixel point, measured on the same scale as cellSize, to board coordinates. Negative
	 * cells give null, and cells past the last row or column are clamped to it. With nearCenter,
	 * the point must lie within 0.4 cell of the center. For example, with 100 px cells the point
	 * (130,160) is offset (-0.2, 0.1), about 0.22 from the center, so (1,1) is returned.
	 */
	int[] cellAt(double x, double y, boolean nearCenter) {

		x /= cellSize;
		y /= cellSize;

		int nx = (int) x, ny = (int) y;

		if (nx < 0 || ny < 0) {
			return null;
		}

		int boardSize = controller.getBoard().size;

		if (nx >= boardSize) {
			nx = boardSize - 1;
		}

		if (ny >= boardSize) {
			ny = boardSize - 1;
		}

		// A wildcard cell gives null even after clamping.
		if (controller.getBoard().isWildcard(nx, ny)) {
			return null;
		}

		if (!nearCenter) {
			return new int[] { nx, ny };
		}

		double dx = x - nx - 0.5;
		double dy = y - ny - 0.5;
		if (dx * dx + dy * dy < 0.4 * 0.4) {
			return new int[] { nx, ny };
		}

		return null;

	}

	protected float getCharSize() {
		return cellSize * getTextSizeRatio();
	}

	protected float getTextSizeRatio() {
		return 0.66f;
	}

	protected int getWidthWithPadding() {
		return measuredSize - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Starts with a read-only handler over a 4-by-4 board so the view can draw before
	 * setController is called.
	 */
	protected void init() {
		controller = new ReadOnlyTouchHandler(new Board(4));
		cellDrawer = new TileRenderer();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(0XFF101010);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setOnTouchListener(this);
		FontApplier.apply(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Board board = controller.getBoard();
		if (needsLayout) {
			updateCellSize(board);
			needsLayout = false;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		drawBackground(canvas, board);
		drawCells(canvas, board);
		drawHintPath(canvas);
		drawOverlay(canvas);
		canvas.restore();
	}

	protected void drawOverlay(Canvas canvas) {
		// override me
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reads only the width spec and ignores the height spec, keeping the view square.
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredSize = desiredWidth;
		needsLayout = true;
		setMeasuredDimension(measuredSize, measuredSize);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				controller.onTouchUp(event);
				break;
			case MotionEvent.ACTION_DOWN:
				controller.onTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				controller.onTouchMove(event);
				break;
		}
		// Every event is consumed so the view keeps receiving the move and up events of a gesture.
		return true;
	}

	public void setController(TouchHandler controller) {
		this.controller = controller;
		needsLayout = true;
	}

	/**
	 * drawCell reads the theme, so a theme must be set before the first draw.
	 */
	public void setTheme(FieldTheme theme) {
		this.theme = theme;
	}

	public void setTypeface(Typeface typeFace) {
		textPaint.setTypeface(typeFace);
	}

	protected void drawLetter(Canvas canvas, Paint linePaint, Paint shadowPaint, Paint textPaint, float cellSize, float centerX, int centerY,
			float padding, int textHeight, String letter, int cellColor, int cellBorderColor, float arcRatio, Float fixedFontSize, int maxLetterCount,
			boolean primary, boolean secondary) {
		cellDrawer.drawTile(canvas, linePaint, shadowPaint, textPaint, cellSize, centerX, centerY, padding, textHeight, letter, cellColor,
				cellBorderColor, arcRatio, fixedFontSize, maxLetterCount, 0.1f);
	}

	protected void updateCellSize(Board board) {
		// For example, 900 px over 5 cells gives 180. The text size is 0.66 of that, and
		// textHeight is measured from the paint at that size.
		cellSize = (float) getWidthWithPadding() / board.size;
		textPaint.setTextSize(getCharSize());
		Rect bounds = TextMeasure.measure(textPaint);
		textHeight = bounds.height();
	}

	protected boolean isCellInPrimarySolution(int x, int y) {
		BitHistory selection = controller.getSelection();
		return selection != null && selection.isSet(x, y);
	}

	protected boolean isCellInSecondarySolution(int x, int y) {
		BitHistory selection = controller.getPendingSelection();
		return selection != null && selection.isSet(x, y);

	}

	public FieldView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

}
