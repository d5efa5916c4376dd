/*
 * Draws a button background onto a canvas for a wrapped view: an optional blurred shadow, an
 * optional darker border rectangle and an inner filled rounded rectangle. Colors come from a
 * Palette, or from fixed greys. Style options come from comma-separated tokens in the view's tag.
 * The first draw runs applyTags, which reads the tokens, applies fonts and derives sizes, paints
 * and rectangles from the view's current size. Later draws only choose colors and radii from the
 * pressed and enabled state. The constructor calls setTheme and then setupView, so subclass
 * overrides of these run before the subclass's own field initialisers.
 */
package commons.android.view.button;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import app.ui2.Palette;
import app.ui2.ShadePalette;

import app.ui.FontApplier;

public abstract class ButtonRenderer<T extends View> {
    protected T view;

    protected Palette theme;

    /**
     * -1 means the geometry is not computed yet. After applyTags these hold the measured size,
     * even when it is zero, so the geometry is never computed again.
     */
    protected int viewHeight = -1;
    protected int viewWidth = -1;

    /**
     * These ratios are fractions of the view height: the inset is the margin left for the shadow,
     * and the shadow value is its blur radius. The border ratios are fractions of contentSize.
     */
    protected float insetRatio = 0.15f;
    protected float shadowRatio = 0.075f;
    protected float borderRatio = 0.0667f;
    protected float pressedBorderRatio = 0.05f;
    protected float outerRadius = 0;
    protected float pressedInnerRadius = 0;
    protected float innerRadius = 0;
    protected float roundness = 1;

    protected float inset;
    protected float contentSize;

    protected boolean blackAndWhite = false;
    protected boolean hasBorder = true;
    protected boolean flat = false;
    protected boolean full = false;
    protected boolean right = false;
    protected boolean left = false;
    protected boolean top = false;
    protected boolean square = false;
    protected boolean smallImage = false;
    protected boolean mediumImage = false;

    private Paint pressedShadowPaint;
    private Paint shadowPaint;
    private Paint fillPaint;

    private RectF outerRect;
    private RectF innerRect;


    public ButtonRenderer(T view) {
        this.view = view;

        // Default theme until a caller sets another.
        setTheme(new ShadePalette(0xff3480ad));

        setupView();
    }

    // Reads the comma-separated style options from the view's tag and computes the geometry.
    protected void applyTags() {
        if (view.getTag() != null) {
            // Unknown tokens are ignored. When tokens conflict, the later one wins for the values
            // it sets, for example thinborder after noborder restores the border widths but leaves
            // hasBorder false.
            String[] params = view.getTag().toString().split(",");
            for (String param : params) {
                if (param.equals("bw"))
                    blackAndWhite = true;
                else if (param.equals("noborder")) {
                    hasBorder = false;
                    borderRatio = 0.0f;
                    pressedBorderRatio = 0.00f;
                } else if (param.equals("thinborder")) {
                    borderRatio = 0.04f;
                    pressedBorderRatio = 0.02f;
                } else if (param.equals("flat"))
                    flat = true;
                else if (param.equals("full"))
                    full = true;
                else if (param.equals("right"))
                    right = true;
                else if (param.equals("left"))
                    left = true;
                else if (param.equals("top"))
                    top = true;
                else if (param.equals("square"))
                    square = true;
                else if (param.equals("rounder"))
                    roundness = 2;
                else if (param.equals("smallImage"))
                    smallImage = true;
                else if (param.equals("mediumImage"))
                    mediumImage = true;
                else if (param.equals("low")) {
                    insetRatio = 0.1f;
                    shadowRatio = 0.06f;
                }
            }
        }

        // Fonts are applied to the parent as well as the button, because a containing layout may
        // hold a label drawn beside it.
        ViewParent parent = view.getParent();
        if (parent instanceof View)
            FontApplier.apply((View) parent);
        FontApplier.apply(view);

        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        // With full, the content excludes both insets. For example, a height of 100 and the
        // default ratio 0.15 give 70.
        contentSize = full ? viewHeight * (1 - 2 * insetRatio) : viewHeight;

        float shadow = flat ? 0 : shadowRatio * viewHeight;
        inset = flat ? 0 : insetRatio * viewHeight;

        if (!flat) {
            pressedShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pressedShadowPaint.setStyle(Paint.Style.FILL);
            // A pressed button shows a tighter blur than the resting shadow, which uses 0.9 of the
            // inset, so it looks pushed down.
            pressedShadowPaint.setMaskFilter(new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL));
            pressedShadowPaint.setColor(0xff000000);

            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setMaskFilter(new BlurMaskFilter(inset * 0.9f, BlurMaskFilter.Blur.NORMAL));
            shadowPaint.setColor(0xff000000);
        }

        outerRect = new RectF();
        // The left flag moves the left edge a whole view width off screen, so only the right-hand
        // corners show as rounded. The right and top flags do the same on their own sides.
        outerRect.left = 0 + (this.left ? -viewWidth : inset);
        outerRect.right = viewWidth - (this.right ? -viewWidth : inset);
        outerRect.top = full ? inset : top ? -viewHeight : 0;
        // Without full, the rectangle reaches the bottom edge, and the top inset is zero unless
        // top is set.
        outerRect.bottom = viewHeight - (full ? inset : 0);

        innerRect = new RectF();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (!square) {
            // Radii scale with the content height. For example, 100 at roundness 1 gives an outer
            // radius of 10, a pressed inner radius of about 6.7 and an inner radius of about 7.7.
            // The square option keeps all three at 0.
            outerRadius = contentSize * roundness / 10.0f;
            pressedInnerRadius = contentSize * roundness / 15f;
            innerRadius = contentSize * roundness / 13.0f;
        }
    }

    public void draw(Canvas canvas) {
        // Geometry is computed lazily on the first draw, once the view has its size.
        if (viewHeight == -1) {
            applyTags();
        }

        boolean pressed = view.isPressed();
        boolean enabled = view.isEnabled();

        if (!flat)
            canvas.drawRoundRect(outerRect, outerRadius, outerRadius, pressed ? pressedShadowPaint : shadowPaint);

        // innerRect is reset from outerRect on every draw, so the border shrink below never builds
        // up across frames.
        innerRect.set(outerRect);
        float ratio;

        if (hasBorder) {
            if (!enabled)
                fillPaint.setColor(0xff383838);
            else if (pressed)
                fillPaint.setColor(blackAndWhite ? 0xff303030 : theme.getDarker());
            else
                fillPaint.setColor(blackAndWhite ? 0xff404040 : theme.getDark());

            canvas.drawRoundRect(outerRect, outerRadius, outerRadius, fillPaint);

            // The border shrinks the inner rectangle on each side. With contentSize 100, the
            // default ratio leaves about 6.7 px, and pressing it leaves 5 px.
            ratio = pressed ? pressedBorderRatio : borderRatio;

            innerRect.left += ratio * contentSize;
            innerRect.right -= ratio * contentSize;
            innerRect.top += ratio * contentSize;
            innerRect.bottom -= ratio * contentSize;
        }

        // Disabled grey takes precedence over the pressed state, both for the fill here and for
        // the border above.
        if (!enabled)
            fillPaint.setColor(0xff686868);
        else if (pressed)
            fillPaint.setColor(blackAndWhite ? 0xff3a3a3a : theme.getLight());
        else
            fillPaint.setColor(blackAndWhite ? 0xff505050 : theme.getBase());

        canvas.drawRoundRect(innerRect, pressed ? pressedInnerRadius : innerRadius, pressed ? pressedInnerRadius : innerRadius, fillPaint);
    }

    protected void setupView() {
        view.setBackgroundColor(0);
    }

    protected void setTheme(Palette theme) {
        this.theme = theme;
    }
}
