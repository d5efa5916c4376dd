/*
 * Text view that paints its text itself, centred, in up to four stacked layers: a blurred offset
 * shadow, a wide border stroke, a narrower outline stroke and the filled text. The shadow and
 * border layers exist only when the view's tag asks for them. Sizes and colors also come from tag
 * tokens. Stroke widths are fractions of the text size, so every text size change rebuilds them
 * through updateTextSizes.
 */
package commons.android.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.FontApplier;
import app.graphics.TextMeasure;

public class BorderedTextView extends TextView {
    protected Paint shadowPaint;
    protected Paint borderPaint;
    protected Paint outlinePaint;
    protected Paint textPaint;

    /**
     * Pixel height of the measured text, used to place the baseline in draw.
     */
    protected int textHeight;

    /**
     * Fractions of the text size, used as stroke widths and as the shadow's blur radius.
     */
    protected float shadowSizeRatio = 0.1f;
    protected float borderSizeRatio = 0.21f;
    protected float outlineSizeRatio = 0.14f;

    protected int shadowColor = 0xff000000;
    protected int borderColor = 0xff505050;
    protected int outlineColor = 0xff282828;

    public BorderedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initPaints();
    }

    // Parses the hexadecimal value given as "key=#...".
    protected int parseColor(String string) {
        // The part after the first "=" must exist, or the array access throws.
        String arg = string.split("=")[1];
        if (!arg.startsWith("#"))
            throw new IllegalArgumentException();
        // The value is parsed as a long and then cut to int, so eight digits such as ff282828 keep
        // the alpha byte as the sign. Six digits give an alpha of zero.
        return (int) Long.parseLong(arg.substring(1),16);
    }

    // Parses a percentage given as "key=...%" into a fraction.
    protected float parsePercent(String string) {
        String arg = string.split("=")[1];
        if (!arg.endsWith("%"))
            throw new IllegalArgumentException();
        // For example, "borderSize=25%" gives 0.25.
        return Float.parseFloat(arg.substring(0,arg.length()-1))/100.0f;
    }

    protected void initPaints() {
        FontApplier.apply(this);

        if (this.getTag() != null) {
            String[] params = this.getTag().toString().split(",");
            for (String param : params) {
                // Shadow and border layers are created only when their tokens appear. Otherwise
                // they stay null and draw skips them.
                if (param.equals("shadow")) {
                    this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    this.shadowPaint.setTypeface(this.getTypeface());
                    this.shadowPaint.setTextAlign(Paint.Align.CENTER);
                    this.shadowPaint.setStyle(Paint.Style.STROKE);
                    this.shadowPaint.setStrokeJoin(Paint.Join.ROUND);
                } else if (param.equals("border")) {
                    this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    this.borderPaint.setTypeface(this.getTypeface());
                    this.borderPaint.setTextAlign(Paint.Align.CENTER);
                    this.borderPaint.setStyle(Paint.Style.STROKE);
                    this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
                } else if (param.startsWith("shadowSize="))
                    this.shadowSizeRatio = parsePercent(param);
                else if (param.startsWith("borderSize="))
                    this.borderSizeRatio = parsePercent(param);
                else if (param.startsWith("outlineSize="))
                    this.outlineSizeRatio = parsePercent(param);
                else if (param.startsWith("outlineColor="))
                    this.outlineColor = parseColor(param);
                else if (param.startsWith("borderColor="))
                    this.borderColor = parseColor(param);
            }
        }

        // Colors are set after the loop, so color tokens take effect whatever their position
        // relative to the shadow or border token. The shadow color has no tag token and stays
        // black.
        if (this.shadowPaint != null)
            this.shadowPaint.setColor(this.shadowColor);
        if (this.borderPaint != null)
            this.borderPaint.setColor(this.borderColor);

        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint.setTypeface(this.getTypeface());
        this.outlinePaint.setTextAlign(Paint.Align.CENTER);
        this.outlinePaint.setColor(this.outlineColor);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTypeface(this.getTypeface());
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Starts from the text color given in XML or by the theme.
        this.textPaint.setColor(this.getTextColors().getDefaultColor());
        this.textPaint.setStyle(Paint.Style.FILL);

        // Gives every paint the current text size. It must run after the paints exist, because it
        // also dereferences the outline and text paints.
        updateTextSizes();
    }

    protected void updateTextSizes() {
        if (this.shadowPaint != null) {
            this.shadowPaint.setTextSize(this.getTextSize());
            // For example, a text size of 40 with the default 0.1 gives a 4 px stroke blurred by 4
            // px.
            this.shadowPaint.setStrokeWidth(this.getTextSize()*this.shadowSizeRatio);
            this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.getTextSize()*this.shadowSizeRatio, BlurMaskFilter.Blur.NORMAL));
        }
        if (this.borderPaint != null) {
            this.borderPaint.setTextSize(this.getTextSize());
            this.borderPaint.setStrokeWidth(this.getTextSize()*this.borderSizeRatio);
        }
        this.outlinePaint.setTextSize(this.getTextSize());
        this.outlinePaint.setStrokeWidth(this.getTextSize()*this.outlineSizeRatio);
        this.textPaint.setTextSize(this.getTextSize());
        // Height measured from the text paint, which sets where the baseline sits.
        this.textHeight = TextMeasure.measure(this.textPaint).height();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // TextView's own drawing never runs, so only the layers below appear.
        String text = this.getText().toString();
        int center = this.getWidth()/2;
        // The baseline is centred using integer division. For example, a text height of 31 in a
        // 100 px view gives (131)/2 = 65.
        float y = (this.textHeight + this.getHeight())/2;
        // The shadow sits 15% of the text height below the text.
        float shadowY = y + this.textHeight*0.15f;

        if (this.shadowPaint != null) {
            // The same blurred stroke is drawn three times so its soft edges build up into a
            // denser shadow.
            canvas.drawText(text, center, shadowY, this.shadowPaint);
            canvas.drawText(text, center, shadowY, this.shadowPaint);
            canvas.drawText(text, center, shadowY, this.shadowPaint);
        }
        if (this.borderPaint != null)
            canvas.drawText(text, center, y, this.borderPaint);

        // The outline is drawn before the fill, so the fill covers the inner half of the stroke
        // and only the outer half shows.
        canvas.drawText(text, center, y, this.outlinePaint);
        canvas.drawText(text, center, y, this.textPaint);
    }

    @Override
    public void setTextColor(int color) {
        // draw uses textPaint and not TextView's color, so the paint must be updated here as well.
        this.textPaint.setColor(color);
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Sizes are rebuilt after the superclass call, so getTextSize already returns the new
        // value.
        super.setTextSize(unit, size);
        this.updateTextSizes();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.updateTextSizes();
    }
}
