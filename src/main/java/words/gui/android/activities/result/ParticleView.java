/*
 * Draws a stream of rotating, outlined rounded squares that rise from below the bottom edge,
 * redrawing itself about every 40 ms. Nothing is drawn until setColors is called, and the 100
 * particles are created on the first draw after that, sized from the view's width and height at
 * that moment. Each onDraw draws every particle, moves each one by a rate scaled to how late the
 * frame was, and posts an invalidate so the loop keeps going.
 */
package words.gui.android.activities.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Random;

import app.ui.AppHelper;

import app.graphics.ColorUtil;

import app.random.RandomSource;

public class ParticleView extends View {

    private int width, height;

    protected class Particle {

        float x, y;
        float spin;

        float fallSpeed;

        int color;

        int size;
        int halfSize;

        float cornerRadius;

        float angle;

        public Particle(final int offset, final List<Integer> colors) {
            // With width 480 this gives 20 plus 0 to 19, so 20 to 39 px. Random.nextInt needs a
            // positive bound, so width must be at least 24 here and height at least 17 below.
            this.size = width / 24 + random.nextInt(width / 24);

            this.halfSize = this.size / 2;

            this.cornerRadius = this.size * 0.1f;

            if (colors == null) {
                this.color = ColorUtil.black(192);
            } else {
                // Keeps only the hue of a randomly chosen color and forces full saturation and
                // value, with alpha 192 as in the black case.
                this.color = Color.HSVToColor(192, new float[] {AppHelper.getInstance().hueOf(colors.get(ParticleView.this.random.nextInt(colors.size()))), 1, 1});
            }

            // Spin is in degrees per frame, from -5 to 5; with height 850 the speed is 2.5 to 3.5
            // px per frame.
            this.spin = ParticleView.this.random.nextFloat() * 10 - 5;
            this.fallSpeed = (2.5f + ParticleView.this.random.nextFloat()) * height / 850f;

            // start below the bottom edge, staggered by index so particles rise in a stream
            this.x = ParticleView.this.random.nextInt(width);
            // With height 850, particle i starts about 10 * i px lower, so the last one is some
            // 990 px below the edge plus 0 to 49 px of jitter.
            this.y = height + this.size * 2 + offset * height / 85f + ParticleView.this.random.nextInt(height / 17);
        }

        public void move(final double delta) {
            // Subtracting from y moves the particle up the screen.
            this.y -= this.fallSpeed * delta;
            this.angle += this.spin * delta;
        }

        public void draw(final Canvas canvas) {
            // The twice-size margin keeps a rotated square from being culled while a corner may
            // still show.
            if (this.y + this.size * 2 < 0) return;

            if (this.y - this.size * 2 > height) return;

            canvas.save();

            canvas.rotate(this.angle, this.x, this.y);

            ParticleView.this.fillPaint.setColor(this.color);

            ParticleView.this.rect.set(this.x - this.halfSize, this.y - this.halfSize, this.x + this.halfSize, this.y + this.halfSize);

            // The fill and outline share one rectangle and one fill paint across all particles;
            // the color is set just before each draw.
            canvas.drawRoundRect(ParticleView.this.rect, this.cornerRadius, this.cornerRadius, ParticleView.this.fillPaint);
            canvas.drawRoundRect(ParticleView.this.rect, this.cornerRadius, this.cornerRadius, ParticleView.this.strokePaint);

            canvas.restore();
        }
    }

    private final int COUNT = 100;

    private boolean hasColors = false;

    private final Random random = RandomSource.get();

    private final RectF rect = new RectF();

    private long lastFrameTime = -1;
    private long lastElapsed = -1;

    private Particle[] particles;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint strokePaint;

    private List<Integer> colors;

    public ParticleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(0xA0000000);
    }

    public ParticleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initParticles() {
        if (this.particles == null) {
            this.particles = new Particle[this.COUNT];

            this.width = this.getWidth();

            this.height = this.getHeight();

            // The outline scales with width but is never thinner than 2 px: a width of 480 gives 4
            // px.
            this.strokePaint.setStrokeWidth(Math.max(2.0f, this.width / 120f));

            for (int i = 0; i < this.COUNT; i++) {
                this.particles[i] = new Particle(i, this.colors);
            }
        }
    }

    /**
     * The list is kept for particles created later; once they exist, new colors do not change
     * them, since initParticles builds them only once.
     */
    public void setColors(final List<Integer> colors) {
        this.colors = colors;

        this.hasColors = true;

        this.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (!this.hasColors) return;

        this.initParticles();

        for (int i = 0; i < this.COUNT; i++) {
            this.particles[i].draw(canvas);
        }

        final long frameTime = System.currentTimeMillis();

        long next = 0;
        float rate = 1;

        // aim for 25 frames per second; when a frame runs late, move particles further to catch up
        if (this.lastFrameTime != -1) {
            this.lastElapsed = frameTime - this.lastFrameTime;

            // With 40 ms per frame: a 30 ms frame schedules the next in 10 ms at rate 1, while a
            // 60 ms frame gives next 1 ms and rate 1.5.
            next = 1000 / 25 - this.lastElapsed;

            if (next < 0) next = 1;

            if (this.lastElapsed > 1000 / 25) {
                rate = this.lastElapsed / (1000f / 25f);
            }
        }

        this.lastFrameTime = System.currentTimeMillis();

        for (int i = 0; i < this.COUNT; i++) {
            this.particles[i].move(rate);
        }

        // The handler is created with the view, so it posts to the looper of the thread that built
        // the view.
        this.handler.postDelayed(this.invalidateTask, next);
    }

    private final Handler handler = new Handler();

    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            ParticleView.this.invalidate();
        }
    };
}
