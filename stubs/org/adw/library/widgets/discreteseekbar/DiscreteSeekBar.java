// Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (the DiscreteSeekBar library).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over whole numbers from app:dsb_min to app:dsb_max (0 and 100 by default), starting
 * at app:dsb_value. It draws a track, the part up to the value in the accent colour and a thumb.
 * Every change of value, from setProgress or from a drag, reaches the listener.
 */
public class DiscreteSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final int mMin;
    private final int mMax;
    private int mValue;
    private OnProgressChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mAccent;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMin = attrs == null ? 0 : attrs.getAttributeIntValue(NS, "dsb_min", 0);
        mMax = attrs == null ? 100 : attrs.getAttributeIntValue(NS, "dsb_max", 100);
        mValue = clamp(attrs == null ? mMin : attrs.getAttributeIntValue(NS, "dsb_value", mMin));
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        mAccent = found ? value.data : 0xFF009688;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setProgress(int value) {
        setProgress(value, false);
    }

    private void setProgress(int value, boolean fromUser) {
        value = clamp(value);
        if (value == mValue) {
            return;
        }
        mValue = value;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, value, fromUser);
        }
    }

    private int clamp(int value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the value at once
            case MotionEvent.ACTION_MOVE:
                float start = getPaddingLeft() + thumbRadius();
                float width = getWidth() - getPaddingRight() - thumbRadius() - start;
                float fraction = width <= 0 ? 0 : (event.getX() - start) / width;
                setProgress(mMin + Math.round(fraction * (mMax - mMin)), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws only the track and thumb, unlike the library, which also pops up a
        // bubble showing the value above the thumb while it is dragged.
        float r = thumbRadius();
        float start = getPaddingLeft() + r;
        float end = getWidth() - getPaddingRight() - r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = mMax == mMin ? start : start + (end - start) * (mValue - mMin) / (mMax - mMin);
        mPaint.setStrokeWidth(r / 4f);
        mPaint.setColor(0xFFBDBDBD);
        canvas.drawLine(x, cy, end, cy, mPaint);
        mPaint.setColor(mAccent);
        canvas.drawLine(start, cy, x, cy, mPaint);
        canvas.drawCircle(x, cy, r, mPaint);
    }
}
