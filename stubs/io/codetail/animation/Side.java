// Stand-in for io.codetail.animation.Side (the ArcAnimator library's side of the arc).
package io.codetail.animation;

/**
 * The side the arc bulges to, as the served arcanimator's own Side.
 */
public enum Side {
    LEFT(io.codetail.animation.arcanimator.Side.LEFT),
    RIGHT(io.codetail.animation.arcanimator.Side.RIGHT);

    final io.codetail.animation.arcanimator.Side mSide;

    Side(io.codetail.animation.arcanimator.Side side) {
        mSide = side;
    }
}
