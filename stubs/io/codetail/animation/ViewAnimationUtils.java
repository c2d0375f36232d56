// Stand-in for io.codetail.animation.ViewAnimationUtils (the CircularReveal library).
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

/**
 * On API 21+ the platform's circular reveal does the work.
 */
public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY,
                                                float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius);
    }
}
