// Stand-in for com.daasuu.ei.Ease (the EasingInterpolator library), as served ShineButton calls it.
package com.daasuu.ei;

/**
 * The easing curves: ShineButton 0.1.7 (ShineAnimator, ShineView) asks only for QUART_OUT.
 */
public enum Ease {
    QUART_OUT
}
