// Stand-in for io.codetail.animation.ArcAnimator (the ArcAnimator library's arc shift).
package io.codetail.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * Moves a view so that its centre ends at (endX, endY) along an arc of the given degrees, through
 * the served arcanimator (io.codetail.animation.arcanimator). An arc of 0 degrees is the straight
 * line; the served library divides by sin(degree) and gives NaN there, so that case animates x
 * and y straight to the end point.
 */
public class ArcAnimator {

    private final Animator mAnimator;

    private ArcAnimator(Animator animator) {
        mAnimator = animator;
    }

    public static ArcAnimator createArcShift(View clipView, float endX, float endY, float degree,
                                             Side side) {
        if (degree == 0f) {
            return new ArcAnimator(ObjectAnimator.ofPropertyValuesHolder(clipView,
                    PropertyValuesHolder.ofFloat("x", endX - clipView.getWidth() / 2f),
                    PropertyValuesHolder.ofFloat("y", endY - clipView.getHeight() / 2f)));
        }
        return new ArcAnimator(io.codetail.animation.arcanimator.ArcAnimator
                .createArcAnimator(clipView, endX, endY, degree, side.mSide));
    }

    public ArcAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setStartDelay(long delay) {
        mAnimator.setStartDelay(delay);
    }

    public void start() {
        mAnimator.start();
    }
}
