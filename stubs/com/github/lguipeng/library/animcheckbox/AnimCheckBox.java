// Stand-in for com.github.lguipeng.library.animcheckbox.AnimCheckBox (the AnimCheckBox library).
package com.github.lguipeng.library.animcheckbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white ring whose tick is drawn in when checked (over 300 ms when animated). A tap toggles it;
 * the listener hears every change of state.
 */
public class AnimCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onChange(AnimCheckBox checkBox, boolean checked);
    }

    private boolean mChecked;
    // 0 shows the bare ring, 1 the whole tick.
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animation) {
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animation) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
        if (mListener != null) {
            mListener.onChange(this, checked);
        }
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
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(2f, Math.min(cx, cy) / 12f);
        float r = Math.min(cx, cy) - stroke;
        mPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r, mPaint);
        if (mProgress <= 0f) {
            return;
        }
        // The tick's two strokes, drawn up to mProgress of their joint length.
        float x0 = cx - r * 0.45f, y0 = cy;
        float x1 = cx - r * 0.1f, y1 = cy + r * 0.35f;
        float x2 = cx + r * 0.5f, y2 = cy - r * 0.35f;
        float len1 = (float) Math.hypot(x1 - x0, y1 - y0);
        float len2 = (float) Math.hypot(x2 - x1, y2 - y1);
        float drawn = mProgress * (len1 + len2);
        mTick.reset();
        mTick.moveTo(x0, y0);
        if (drawn <= len1) {
            mTick.lineTo(x0 + (x1 - x0) * drawn / len1, y0 + (y1 - y0) * drawn / len1);
        } else {
            float f = (drawn - len1) / len2;
            mTick.lineTo(x1, y1);
            mTick.lineTo(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
        }
        canvas.drawPath(mTick, mPaint);
    }
}
