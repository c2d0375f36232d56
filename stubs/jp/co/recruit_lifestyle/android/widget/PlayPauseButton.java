// Stand-in for jp.co.recruit_lifestyle.android.widget.PlayPauseButton (the PlayPauseButton library).
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a play triangle while not played and two pause bars while played, in its colour. A tap
 * flips the played state and reports the new state; setPlayed only changes what it shows.
 */
public class PlayPauseButton extends View {

    public interface OnControlStatusChangeListener {
        void onStatusChange(View view, boolean state);
    }

    private boolean mPlayed;
    private OnControlStatusChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPlayed(boolean played) {
        mPlayed = played;
        invalidate();
    }

    public void setOnControlStatusChangeListener(OnControlStatusChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        mPlayed = !mPlayed;
        invalidate();
        if (mListener != null) {
            mListener.onStatusChange(this, mPlayed);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon fills the middle half of the shorter side.
        float s = Math.min(getWidth(), getHeight()) / 2f;
        float left = (getWidth() - s) / 2f;
        float top = (getHeight() - s) / 2f;
        if (mPlayed) {
            canvas.drawRect(left, top, left + s / 3f, top + s, mPaint);
            canvas.drawRect(left + s * 2f / 3f, top, left + s, top + s, mPaint);
        } else {
            mPath.reset();
            mPath.moveTo(left, top);
            mPath.lineTo(left + s, top + s / 2f);
            mPath.lineTo(left, top + s);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
