/*
 * Button whose whole drawing is handed to a PaintedButton renderer built for it. Theme changes go
 * to that renderer, and each state change forces a redraw.
 */
package commons.android.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import app.ui2.PaintedButton;
import app.ui2.Palette;

public class RoundedRectButton extends Button {
    private PaintedButton renderer;

    public RoundedRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.renderer = new PaintedButton(this);
    }

    @Override
    protected void drawableStateChanged() {
        // Pressed and enabled changes must trigger a repaint, because the renderer reads those
        // states only when it draws.
        this.invalidate();
        super.drawableStateChanged();
    }

    public void setTheme(Palette theme) {
        renderer.setTheme(theme);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Button's own onDraw is not called, so anything shown, text included, comes from the
        // renderer.
        renderer.draw(canvas);
    }
}
