/*
 * Holds an X and a Y scale factor, both starting at 1 and exposed through getters; the update
 * listener passed in is only stored.
 */
package app.animation;

import android.animation.ValueAnimator;

public class AnimatedScale {
    protected float scaleX = 1, scaleY = 1;

    private ValueAnimator.AnimatorUpdateListener listener;

    public AnimatedScale(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

}
