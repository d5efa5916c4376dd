/*
 * Flips a view in two 150 ms halves: it turns to 45 degrees, shrinks to 0.66 scale and fades to
 * 0.55 alpha, the callback runs at the midpoint, then the view turns in from -45 degrees back to
 * full size and opacity. All eight animators share one AnimatorSet, built once per instance and
 * replayed by start().
 */
package words.gui.android.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FlipAnimator {

    private final AnimatorSet animatorSet;

    FlipAnimator(final View view, final Runnable onEnd) {

        Animator animator1 = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 45f).setDuration(150);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.66f).setDuration(150);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.66f).setDuration(150);
        ObjectAnimator animator3a = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.55f).setDuration(150);

        // This fires when the first half ends at 150 ms, so whatever the callback changes appears
        // while the view is small, faint and tilted.
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                onEnd.run();
            }
        });

        // Starting at -45 rather than 45 makes the second half read as a continuation of the turn;
        // the 150 ms delay holds it until the first half is over.
        Animator animator4 = ObjectAnimator.ofFloat(view, View.ROTATION, -45f, 0f).setDuration(150);
        animator4.setStartDelay(150);

        Animator animator5 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.66f, 1.0f).setDuration(150);
        animator5.setStartDelay(150);

        Animator animator6 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.66f, 1.0f).setDuration(150);
        animator6.setStartDelay(150);

        Animator animator6a = ObjectAnimator.ofFloat(view, View.ALPHA, 0.55f, 1.0f).setDuration(150);
        animator6a.setStartDelay(150);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animator1, animator2, animator3, animator3a, animator4, animator5, animator6, animator6a);
    }

    void start() {
        // Skipping while running keeps a repeated call from restarting the set mid-flip.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }
}
