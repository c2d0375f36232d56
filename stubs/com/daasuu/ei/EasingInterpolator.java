// Stand-in for com.daasuu.ei.EasingInterpolator (the EasingInterpolator library).
package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Maps the elapsed fraction through the given easing curve.
 */
public class EasingInterpolator implements Interpolator {

    private final Ease mEase;

    public EasingInterpolator(Ease ease) {
        mEase = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (mEase) {
            case QUART_OUT:
                // Quartic ease-out: fast start, slowing to a stop at 1.
                float t = input - 1f;
                return 1f - t * t * t * t;
            default:
                return input;
        }
    }
}
