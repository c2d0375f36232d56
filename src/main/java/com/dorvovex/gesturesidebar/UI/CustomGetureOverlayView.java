package com.dorvovex.gesturesidebar.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorvovex.gesturesidebar.Utils.Keys;

import java.util.ArrayList;

/**
 * Gesture canvas. Every touch draws one stroke, which becomes a new single-stroke Gesture when the
 * finger is lifted; the listeners are told on down, move, up and cancel. The drawn gesture stays
 * shown until clear() or setGesture(). A disabled view ignores touches.
 * With the CIRCLE shape, drawing stays inside the circle inscribed in the view: a touch starting
 * outside it is not taken, and points outside it are pulled onto its edge.
 */
public class CustomGetureOverlayView extends FrameLayout {

    public enum GESTURE_SHAPE {
        CIRCLE, RECTANGLE
    }

    public interface OnGestureListener {
        void onGestureStarted(CustomGetureOverlayView overlay, MotionEvent event);

        void onGesture(CustomGetureOverlayView overlay, MotionEvent event);

        void onGestureEnded(CustomGetureOverlayView overlay, MotionEvent event);

        void onGestureCancelled(CustomGetureOverlayView overlay, MotionEvent event);
    }

    private static final long FADE_DURATION = 300;
    /**
     * Moves shorter than this (in px) add no point.
     */
    private static final float TOUCH_TOLERANCE = 3f;

    private final ArrayList<OnGestureListener> mListeners = new ArrayList<>();

    /**
     * The gesture drawn last or given to setGesture; null after clear().
     */
    private Gesture mGesture = null;
    private final ArrayList<GesturePoint> mStrokeBuffer = new ArrayList<>();
    /**
     * What is shown, in view coordinates.
     */
    private final Path mPath = new Path();
    /**
     * True when mGesture came from setGesture: mPath is then built from it, centred (and shrunk if
     * needed) in the view, at the next draw.
     */
    private boolean mFitGesture = false;
    private boolean mPathDirty = false;
    private boolean mIsGesturing = false;
    private float mStrokeLength = 0;
    private float mX, mY;

    private final Paint mPaint = new Paint();
    private int mCertainColor = Color.WHITE;
    private int mUncertainColor = 0x80FFFFFF;
    private float mStrokeWidth = 12f;

    private GESTURE_SHAPE mShape = GESTURE_SHAPE.RECTANGLE;
    private final Path mClipPath = new Path();

    private float mFadeAlpha = 1f;
    private ValueAnimator mFadeAnimator = null;

    public CustomGetureOverlayView(Context context) {
        super(context);
        init();
    }

    public CustomGetureOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomGetureOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // the gesture is drawn in dispatchDraw, over any children
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
    }

    public void addOnGestureListener(OnGestureListener listener) {
        mListeners.add(listener);
    }

    public Gesture getGesture() {
        return mGesture;
    }

    /**
     * Shows the gesture centred in the view. It is not copied: touches start a new Gesture and
     * leave this one as it is.
     */
    public void setGesture(Gesture gesture) {
        cancelFade();
        mIsGesturing = false;
        mStrokeBuffer.clear();
        mGesture = gesture;
        mPath.rewind();
        mFitGesture = true;
        mPathDirty = true;
        invalidate();
    }

    /**
     * Removes the shown gesture; animated fades it out first.
     */
    public void clear(boolean animated) {
        cancelFade();
        mIsGesturing = false;
        mStrokeBuffer.clear();
        if (animated && !mPath.isEmpty()) {
            mFadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            mFadeAnimator.setDuration(FADE_DURATION);
            mFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFadeAlpha = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mFadeAnimator.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A touch or setGesture during the fade cancels it and has already reset the
                    // view.
                    if (!cancelled) {
                        reset();
                    }
                }
            });
            mFadeAnimator.start();
        } else {
            reset();
        }
    }

    private void reset() {
        mFadeAnimator = null;
        mFadeAlpha = 1f;
        mGesture = null;
        mFitGesture = false;
        mPathDirty = false;
        mPath.rewind();
        invalidate();
    }

    private void cancelFade() {
        if (mFadeAnimator != null) {
            ValueAnimator animator = mFadeAnimator;
            mFadeAnimator = null;
            animator.cancel();
        }
        mFadeAlpha = 1f;
    }

    public void setGestureColor(int color) {
        mCertainColor = color;
        invalidate();
    }

    /**
     * Colour of a stroke in progress while it is shorter than Keys.GESTURE_LENGTH_THRESHOLD.
     */
    public void setUncertainGestureColor(int color) {
        mUncertainColor = color;
        invalidate();
    }

    /**
     * Width in pixels.
     */
    public void setGestureStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    public void setShape(GESTURE_SHAPE shape) {
        mShape = shape;
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
        if (mFitGesture) {
            mPathDirty = true;
        }
    }

    private void updateClipPath(int w, int h) {
        mClipPath.rewind();
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (mIsGesturing) {
                    touchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsGesturing) {
                    touchUp(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsGesturing) {
                    touchCancel(event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean touchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mShape == GESTURE_SHAPE.CIRCLE && !isInCircle(x, y)) {
            return false;
        }

        cancelFade();
        mGesture = new Gesture();
        mFitGesture = false;
        mPathDirty = false;
        mStrokeBuffer.clear();
        mStrokeLength = 0;
        mIsGesturing = true;

        mX = x;
        mY = y;
        mPath.rewind();
        mPath.moveTo(x, y);
        mStrokeBuffer.add(new GesturePoint(x, y, event.getEventTime()));
        invalidate();

        for (OnGestureListener listener : new ArrayList<>(mListeners)) {
            listener.onGestureStarted(this, event);
        }
        return true;
    }

    private void touchMove(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            addPoint(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
        }
        addPoint(event.getX(), event.getY(), event.getEventTime());
        invalidate();

        for (OnGestureListener listener : new ArrayList<>(mListeners)) {
            listener.onGesture(this, event);
        }
    }

    private void addPoint(float x, float y, long time) {
        if (mShape == GESTURE_SHAPE.CIRCLE && !isInCircle(x, y)) {
            // pull the point onto the edge of the circle
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(getWidth(), getHeight()) / 2f;
            float d = (float) Math.hypot(x - cx, y - cy);
            x = cx + (x - cx) * r / d;
            y = cy + (y - cy) * r / d;
        }

        float dx = x - mX;
        float dy = y - mY;
        float distance = (float) Math.hypot(dx, dy);
        if (distance < TOUCH_TOLERANCE) {
            return;
        }
        // smooth the path through the midpoints of the raw points
        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        mStrokeLength += distance;
        mX = x;
        mY = y;
        mStrokeBuffer.add(new GesturePoint(x, y, time));
    }

    private void touchUp(MotionEvent event) {
        addPoint(event.getX(), event.getY(), event.getEventTime());
        mPath.lineTo(mX, mY);
        mIsGesturing = false;

        mGesture.addStroke(new GestureStroke(new ArrayList<>(mStrokeBuffer)));
        mStrokeBuffer.clear();
        invalidate();

        for (OnGestureListener listener : new ArrayList<>(mListeners)) {
            listener.onGestureEnded(this, event);
        }
    }

    private void touchCancel(MotionEvent event) {
        mIsGesturing = false;
        mStrokeBuffer.clear();
        mGesture = null;
        mPath.rewind();
        invalidate();

        for (OnGestureListener listener : new ArrayList<>(mListeners)) {
            listener.onGestureCancelled(this, event);
        }
    }

    private boolean isInCircle(float x, float y) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        return Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f) <= r;
    }

    /**
     * Builds mPath from a gesture given to setGesture: centred in the view, shrunk to fit inside
     * it (a stroke width from the edges, the inscribed circle for CIRCLE) but never enlarged.
     */
    private void fitGesturePath() {
        mPath.rewind();
        mPathDirty = false;
        if (mGesture == null || mGesture.getStrokesCount() == 0) {
            return;
        }

        mPath.set(mGesture.toPath());
        RectF bounds = mGesture.getBoundingBox();
        float availW = getWidth() - 2 * mStrokeWidth;
        float availH = getHeight() - 2 * mStrokeWidth;
        float scale = 1f;
        if (mShape == GESTURE_SHAPE.CIRCLE) {
            // a box fits in the circle when its diagonal does
            float diameter = Math.min(availW, availH);
            float diagonal = (float) Math.hypot(bounds.width(), bounds.height());
            if (diagonal > diameter && diagonal > 0) {
                scale = diameter / diagonal;
            }
        } else {
            if (bounds.width() > availW && bounds.width() > 0) {
                scale = availW / bounds.width();
            }
            if (bounds.height() > availH && bounds.height() > 0) {
                scale = Math.min(scale, availH / bounds.height());
            }
        }

        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        mPath.transform(matrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // a gesture set before the first layout is fitted once the view has a size
        if (mFitGesture && mPathDirty && getWidth() > 0 && getHeight() > 0) {
            fitGesturePath();
        }
        if (mPath.isEmpty()) {
            return;
        }

        int color = mIsGesturing && mStrokeLength < Keys.GESTURE_LENGTH_THRESHOLD ? mUncertainColor : mCertainColor;
        mPaint.setColor(color);
        mPaint.setAlpha((int) (Color.alpha(color) * mFadeAlpha));
        mPaint.setStrokeWidth(mStrokeWidth);

        int count = canvas.save();
        if (mShape == GESTURE_SHAPE.CIRCLE) {
            canvas.clipPath(mClipPath);
        }
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(count);
    }
}
