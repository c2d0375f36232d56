package com.dorvovex.gesturesidebar.UI.Indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of the animated indicators drawn by IndicatorView. A subclass draws itself into a square of
 * getWidth() pixels and builds the animators of one direction; IndicatorView starts and stops
 * them.
 */
public abstract class Indicator {

    public enum ARROW_DIRECTION {
        ARROW_UP, ARROW_DOWN, ARROW_CENTER
    }

    private Rect bounds = new Rect();
    /**
     * The view that draws this indicator; postInvalidate redraws it.
     */
    private View host;

    private ArrayList<ValueAnimator> animators = new ArrayList<>();

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators(ARROW_DIRECTION direction);

    void setHost(View host) {
        this.host = host;
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    Rect getBounds() {
        return bounds;
    }

    public int getWidth() {
        return bounds.width();
    }

    public void postInvalidate() {
        if (host != null) {
            host.postInvalidate();
        }
    }

    /**
     * The listener stays on the animator, so it runs for as long as the animator does.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    /**
     * Stops the running animators and starts the ones of the given direction.
     */
    void start(ARROW_DIRECTION direction) {
        stop();
        animators = onCreateAnimators(direction);
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    void stop() {
        for (ValueAnimator animator : animators) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animators.clear();
    }
}
