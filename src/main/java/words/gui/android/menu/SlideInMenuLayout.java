/*
 * Draws a blurred, translucent shadow rectangle behind a transparent menu panel, then lets the
 * panel draw over it. The rectangle is inset by half the shadow size on one horizontal and one
 * vertical side, chosen by how the panel is aligned in its parent, so the blur shows along the
 * inset sides.
 */
package words.gui.android.menu;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.FontApplier;

import words.gui.android.R;

public class SlideInMenuLayout extends LinearLayout {

	private final RectF bounds = new RectF();
	private Paint shadowPaint;
	private float shadowRadius;

	public SlideInMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontApplier.apply(this);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Built on the first draw and reused afterwards. The blur radius is half of
		// menu_shadow_size, so a size of 20 gives a 10 px blur and a 10 px inset.
		if (shadowPaint == null) {
			shadowRadius = getContext().getResources().getDimension(R.dimen.menu_shadow_size) * 0.5F;
			shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			shadowPaint.setStyle(Paint.Style.FILL);
			shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
			shadowPaint.setColor(0xC0000000);
		}

		// The panel must sit in a RelativeLayout, because the cast reads its alignment rules.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		int[] rules = params.getRules();
		if (rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
			bounds.left = 0;
			bounds.right = getWidth() - shadowRadius;
		} else {
			bounds.left = shadowRadius;
			bounds.right = getWidth();
		}
		if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
			bounds.top = shadowRadius;
			bounds.bottom = getHeight();
		} else {
			bounds.top = 0;
			bounds.bottom = getHeight() - shadowRadius;
		}

		canvas.drawRect(bounds, shadowPaint);

		super.onDraw(canvas);

	}

}
