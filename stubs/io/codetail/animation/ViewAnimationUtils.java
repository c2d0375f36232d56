// Stand-in for io.codetail.animation.ViewAnimationUtils (the CircularReveal library).
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A circular reveal driven by a ValueAnimator: the view is clipped to a circle around
 * (centerX, centerY) whose radius runs from startRadius to endRadius; at the end the view's own
 * outline and clipping come back. Unlike the platform's render-thread reveal, it ends on any host.
 */
public class ViewAnimationUtils {

    public static Animator createCircularReveal(final View view, final int centerX, final int centerY,
                                                float startRadius, float endRadius) {
        final ViewOutlineProvider outlineProvider = view.getOutlineProvider();
        final boolean clipToOutline = view.getClipToOutline();
        final float[] radius = {startRadius};
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int r = (int) radius[0];
                outline.setOval(centerX - r, centerY - r, centerX + r, centerY + r);
            }
        });
        view.setClipToOutline(true);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius[0] = (Float) animation.getAnimatedValue();
                view.invalidateOutline();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(clipToOutline);
            }
        });
        return animator;
    }
}
