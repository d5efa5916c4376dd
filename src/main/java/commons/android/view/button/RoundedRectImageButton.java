/*
 * ImageButton whose drawing is handed to a FilteredImageButton renderer built for it. Image and
 * theme changes go to that renderer, and each is followed by an invalidate so the next frame shows
 * the change.
 */
package commons.android.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.ui2.FilteredImageButton;
import app.ui2.Palette;

public class RoundedRectImageButton extends ImageButton {
    private FilteredImageButton renderer;

    public RoundedRectImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.renderer = new FilteredImageButton(this);
    }

    @Override
    protected void drawableStateChanged() {
        // Invalidates so the renderer repaints with the new pressed or enabled state.
        this.invalidate();
        super.drawableStateChanged();
    }

    public void setImage(int resId) {
        // The image is held by the renderer instead of the ImageButton, so ImageButton's own image
        // setters have no effect on what is drawn.
        this.renderer.setDrawableResource(resId);
        this.invalidate();
    }

    public void setTheme(Palette theme) {
        renderer.setTheme(theme);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageButton's onDraw is skipped, so the renderer draws everything.
        renderer.draw(canvas);
    }
}
