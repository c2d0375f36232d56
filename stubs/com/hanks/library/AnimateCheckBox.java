// Stand-in for com.hanks.library.AnimateCheckBox (the AnimateCheckBox library, not served here).
package com.hanks.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round checkbox. A tap toggles it; the listener hears every change of state, from a tap or
 * from setChecked. Unchecked it is a grey ring, checked a filled circle with a white tick.
 */
public class AnimateCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    private boolean mChecked;
    private int mCircleColor = 0xFF4CAF50;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();

    public AnimateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        // The new state is drawn at once in this stub, unlike the library, which animates the
        // change.
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(2f, Math.min(cx, cy) / 8f);
        float r = Math.min(cx, cy) - stroke;
        mPaint.setStrokeWidth(stroke);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCircleColor);
            canvas.drawCircle(cx, cy, r, mPaint);
            mTick.reset();
            mTick.moveTo(cx - r * 0.45f, cy);
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            mTick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, mPaint);
        }
    }
}
