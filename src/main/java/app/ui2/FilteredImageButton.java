/*
 * Draws an ImageButton's background drawable itself, centred in a square sized from the content
 * size, and tints it according to the button's state. setupView captures the view's background
 * before the base setup runs. applyTags creates the filters and sets the drawable's bounds. draw
 * paints the drawable after the base renderer, dimmed when pressed, darker when disabled, and
 * untinted otherwise. setDrawableResource replaces the drawable, and its bounds come only from
 * applyTags.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import commons.android.view.button.ButtonRenderer;

public class FilteredImageButton extends ButtonRenderer<ImageButton> {
	
	private Drawable background;
	
	private LightingColorFilter pressedFilter;
	private LightingColorFilter disabledFilter;
	
	@Override
	protected void setupView() {
		background = view.getBackground();
		super.setupView();
	}
	
	@Override
	protected void applyTags() {
		super.applyTags();
		
		// Each filter multiplies the colour channels: 0xd0 keeps about 82% for the pressed state,
		// and 0x80 keeps about half for the disabled state.
		pressedFilter = new LightingColorFilter(0xffd0d0d0, 0);
		disabledFilter = new LightingColorFilter(0xff808080, 0);
		
		// Half the square's side is contentSize divided by ratio. For example, contentSize 100
		// with a small image gives 32, which makes a 64-pixel square.
		float ratio = smallImage ? 3.125f : mediumImage ? 2.75f : 2.5f;
		float ratio2 = 1 / ratio;
		
		// Side buttons shift horizontally by half of the inset plus the border, rightward for left
		// buttons and leftward otherwise. Top buttons shift up by half the border.
		float iShift = left || right ? (inset + contentSize * borderRatio) / 2f : 0f;
		float vShift = top ? -contentSize * borderRatio / 2f : 0f;
		
		Rect r = new Rect();
		r.top = (int)(viewHeight / 2f - contentSize * ratio2 + vShift);
		r.bottom = (int)(viewHeight / 2f + contentSize * ratio2 + vShift);
		r.left = (int)(viewWidth / 2f - contentSize * ratio2 + iShift * (left ? 1 : -1));
		r.right = (int)(viewWidth / 2f + contentSize * ratio2 + iShift * (left ? 1 : -1));
		
		background.setBounds(r);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		background.setColorFilter(view.isEnabled() ? view.isPressed() ? pressedFilter : null : disabledFilter);
		background.draw(canvas);
	}
	
	public FilteredImageButton(ImageButton ib) {
		super(ib);
	}
	
	public void setDrawableResource(int resId) {
		background = view.getResources().getDrawable(resId);
	}
}
