/*
 * Draws the view's tag text as a row of tilted, bouncing letter tiles using TileRenderer. init
 * picks a random rotation and vertical bounce for each character once, with signs alternating over
 * non-space letters, and fixes a random drawing order. The first onDraw derives the tile size and
 * paints from the view size and caches them. Each draw then makes two passes: a blurred,
 * shadow-only pass offset downward, followed by the coloured tiles with their letters drawn over
 * it.
 */
package words.gui.android.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.graphics.ColorUtil;
import app.ui.FontApplier;
import app.graphics.TextMeasure;
import app.random.RandomSource;

public class ShadowedTitleLabel extends View {
	/**
	 * In light mode, each drawn non-space letter takes the next colour, in drawing order. Its
	 * shadow is a variant of that colour from ColorUtil.adjust.
	 */
	private static final int[] SHADOW_COLORS = new int[]{
		0xffbef18a,
		0xfff18a8e,
		0xffa08af1,
		0xfff18ae4,
		0xfff1a38a,
		0xff8ac5f1,
		0xffd88af1,
		0xfff1b68a,
		0xff8af0f1,
	};

	protected static final int WHITE = Color.rgb(255, 255, 255);
	protected static final int DARK_GRAY = Color.rgb(92, 92, 92);
	
	protected Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint outerGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint innerGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	protected TileRenderer renderer;
	
	/**
	 * Null means the layout has not been computed yet. onDraw fills it, together with textSize,
	 * textWidth, lastSpaceIndex, verticalOffset and text, only once.
	 */
	protected Integer textHeight = null;
	protected float textSize;
	protected float textWidth;
	protected int lastSpaceIndex;
	protected float verticalOffset;
	protected String text;
	
	/**
	 * Drawing order, as character indices. Tiles drawn later cover earlier ones where their
	 * rotated shapes overlap.
	 */
	protected List<Integer> charIndices = new ArrayList<Integer>();
	protected List<Float> rotations = new ArrayList<Float>();
	protected List<Float> bounces = new ArrayList<Float>();

	protected boolean dark;

	public ShadowedTitleLabel(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init();
	}

	private void drawChars(Canvas c, String text, float textSize, float verticalOffset, int lastSpaceIndex, boolean glow, Paint paint) {
		int colorIdx = 0;
		for (int i : charIndices) {
			String letter = String.valueOf(text.charAt(i));
			if (letter.equals(" ")) continue;

			int color;
			int shadow;

			float column = i;

			// fitText counts a space as only 0.4 of a tile, so letters after the last space move
			// back by 0.6 column. In "AB CD", 'C' at index 3 lands at column 2.4, which equals
			// A+B+space.
			if (lastSpaceIndex < i) column -= 0.6f;
			float textY = 0;

			// rotate around the center of the letter's "square"
			float textX = column * textSize + verticalOffset / 2f + textSize / 2f;
			textY = textY * textSize + verticalOffset / 2f + textSize / 2f;

			float degrees = rotations.get(i);
			// Bounces are ±3 to 5 units of textSize/60. At textSize 60, this shifts a tile 3 to 5
			// pixels up or down.
			float yTranslation = bounces.get(i) * textSize / 60f;

			c.save();
			c.translate(0, yTranslation);
			c.rotate(degrees, textX, textY);
			float strokeWidth = textSize * 0.035f;
			// Null stroke and text paints make this draw only the black tile shape with the given
			// paint. With a blur mask filter, that shape becomes the glow or shadow.
			renderer.drawTile(c, paint, null, null, textSize, column, 0, verticalOffset, textHeight, letter,
				Color.BLACK, Color.BLACK, 0.08f, strokeWidth, 0, 0.1f);
			if (!glow) {
				if (dark) {
					color = WHITE;
					shadow = DARK_GRAY;
				} else {
					color = SHADOW_COLORS[colorIdx++];
					shadow = ColorUtil.adjust(color, 0.2f, -0.35f);
				}
				renderer.drawTile(c, fillPaint, strokePaint, textPaint, textSize, column, 0, verticalOffset, textHeight, letter,
					color, shadow, 0.08f, strokeWidth, 0, 0.1f);
			}
			// Undoes the per-letter translate and rotate so the next letter starts from the shared
			// origin.
			c.restore();
		}
	}

	private float fitText(String text, int length, float textSize) {
		textWidth = 0;
		// Stays Integer.MAX_VALUE when the text has no space, so drawChars shifts no column.
		lastSpaceIndex = Integer.MAX_VALUE;
		for (int i = 0; i < length; i++) {
			if (text.charAt(i) == ' ') {
				textWidth += textSize * 0.4f;
				lastSpaceIndex = i;
			} else {
				textWidth += textSize;
			}
		}

		// don't allow the word to be wider than 94% of the view
		if (textWidth > getWidth() * 0.94f) {
			// Shrinks both size and width to exactly 94% of the view. For a 500-pixel view and
			// "WORDS" at textSize 100 (width 500 > 470), the scale is 0.94, giving textSize 94 and
			// width 470.
			float scale = getWidth() / textWidth * 0.94f;
			textSize = textSize * scale;
			textWidth = textWidth * scale;
		}
		return textSize;
	}

	protected void init() {
		FontApplier.apply(this);
		renderer = new TileRenderer();

		// not dark by default
		dark = false;
		
		strokePaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(dark ? 0xFFC8C8C8 : 0xFFFFFFFF);
		textPaint.setStyle(Paint.Style.FILL);
		
		int i, wi;
		// Spaces do not advance wi, so the alternating signs skip them. In "AB CD", A and C bounce
		// up and tilt one way, while B and D bounce down and tilt the other.
		for (i = 0, wi = 0; i < this.getText().length(); i++) {
			// getText reads the view tag, so the tag must already be set when the constructor
			// calls init.
			bounces.add((wi % 2 == 0 ? -1f : 1f) * (RandomSource.get().nextFloat() * 2f + 3f));
			rotations.add((wi % 2 == 0 ? 1f : -1f) * (RandomSource.get().nextFloat() * 8f + 5f));
			charIndices.add(i);
			if (this.getText().charAt(i) != ' ') wi++;
		}
		Collections.reverse(charIndices);
		// The index list is reversed, then passed to RandomSource.shuffle, and the result replaces
		// the list used for drawing.
		charIndices = RandomSource.shuffle(charIndices);
	}
	
	@Override
	protected void onDraw(Canvas c) {
		if (textHeight == null) {
			// vertical offset at which we draw the characters so that all of them appear centered in the square
			textSize = getHeight() / 1.7f;
			// Passed as the tile padding, so tiles are drawn very slightly larger than one
			// textSize square.
			verticalOffset = -textSize / 50f;
			text = getText();
			int length = text.length();
			textSize = fitText(text, length, textSize);
			outerGlowPaint.setMaskFilter(new BlurMaskFilter(textSize / 5f, BlurMaskFilter.Blur.NORMAL));
			innerGlowPaint.setMaskFilter(new BlurMaskFilter(textSize / 7.5f, BlurMaskFilter.Blur.NORMAL));
			strokePaint.setTextSize((int)(textSize * 0.7f));
			textPaint.setTextSize((int)(textSize * 0.7f));
			strokePaint.setStrokeWidth(textSize * 0.7f * (dark ? 0.12f : 0.15f));
			textHeight = TextMeasure.measure(textPaint).height();
		}
		// Centres the row of tiles. The translations below add onto this one.
		c.translate((getWidth() - textWidth) / 2f, (getHeight() - textSize) / 2f);

		// 1st the inner glow
		c.translate(0, textSize / 12.5f);
		drawChars(c, text, textSize, verticalOffset, lastSpaceIndex, true, innerGlowPaint);
		// 2nd the outer glow with the letters
		c.translate(0, textSize * -2f / 12.5f);
		drawChars(c, text, textSize, verticalOffset, lastSpaceIndex, false, outerGlowPaint);
	}
	
	protected String getText() {
		return getTag().toString();
	}
}
