// Stand-in for com.github.ybq.android.spinkit.SpinKitView (the SpinKit library).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An indeterminate progress view: a quarter arc in the theme's accent colour that turns once a
 * second while it is drawn.
 */
public class SpinKitView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        mPaint.setColor(found ? value.data : 0xFF9E9E9E);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(2f, size / 10f);
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        // This stub always draws this one turning arc; the library draws the animation chosen by
        // its SpinKit_Style attribute.
        canvas.drawArc(mOval, angle, 270f, false, mPaint);
        postInvalidateOnAnimation();
    }
}
