/*
 * A view that hosts one Indicator and turns the view lifecycle into indicator calls. Construction
 * makes the view the indicator's host. onSizeChanged sets the indicator's square bounds, and
 * onDraw paints it at those bounds with the shared Paint. Attaching and detaching restart or
 * cancel its animators, using the direction last passed to setDirection.
 */
package com.dorvovex.gesturesidebar.UI.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an ArrowIndicator, centred in the largest square that fits the view, in the indicator
 * colour (white until setIndicatorColor). Nothing moves until setDirection starts the animators.
 */
public class IndicatorView extends View {

    private Indicator mIndicator = new ArrowIndicator();
    private Paint mPaint = new Paint();
    /**
     * Null until setDirection; kept so the animators can run again after a re-attach.
     */
    private Indicator.ARROW_DIRECTION mDirection = null;

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Indicator.postInvalidate does nothing while the host is null, so without this its
        // animation updates would never redraw this view.
        mIndicator.setHost(this);
    }

    public void setDirection(Indicator.ARROW_DIRECTION direction) {
        mDirection = direction;
        // Indicator.start stops the running animators first, so a second call with another
        // direction replaces them rather than running both sets.
        mIndicator.start(direction);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The content box is the view minus padding, and its shorter side becomes the square. For
        // example, w=200, h=100 and no padding give size 100, left 50 and top 0, so the bounds are
        // (50,0,150,100).
        int size = Math.min(contentW, contentH);
        int left = getPaddingLeft() + (contentW - size) / 2;
        int top = getPaddingTop() + (contentH - size) / 2;
        mIndicator.setBounds(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.save();
        // The indicator draws from (0,0) within its square, so the canvas origin is moved to the
        // bounds' corner. restoreToCount then undoes the shift for anything drawn after.
        canvas.translate(mIndicator.getBounds().left, mIndicator.getBounds().top);
        mIndicator.draw(canvas, mPaint);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDirection != null) {
            // onDetachedFromWindow cancelled the animators, so they are rebuilt here for the
            // remembered direction.
            mIndicator.start(mDirection);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and dropping the update listeners stops further redraw requests for a
        // detached view.
        mIndicator.stop();
        super.onDetachedFromWindow();
    }
}
