/*
 * Adds snap-to-centre behaviour to a RecyclerView. When scrolling settles, onScrollStateChanged
 * finds the child at the middle of the view's height and reports it to the item-centred listener.
 * It then posts CenterRunnable, which smooth-scrolls that child to the centre. The
 * mIsForceCentering flag stops the idle state after that scroll from starting another round, and
 * each touch cancels pending centring and clears the flag. Every scroll change also passes each
 * visible child to a ViewModifier, which does nothing by default.
 */
package com.dorvovex.gesturesidebar.UI;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalRecyclerView extends RecyclerView {
    private boolean sideChangeEnabled = true;
    private boolean qs = false;
    private static final int DEFAULT_SCROLL_DURATION = 200;
    public static final int DEFAULT_SELECTION = Integer.MAX_VALUE / 2;
    private final CenterRunnable mCenterRunnable = new CenterRunnable();
    private int mScrollDuration = DEFAULT_SCROLL_DURATION;
    /**
     * True from the first idle state until the next touch, so one settle produces one centring
     * pass.
     */
    private boolean mIsForceCentering;
    private ViewModifier mViewModifier = new ViewModifier() {
        @Override
        public void applyToView(View view, RecyclerView parent) {
        }
    };
    private OnItemCenteredListener mOnItemCenteredListener;
    public HorizontalRecyclerView(Context context) {
        super(context);

    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // A null modifier skips the per-child pass; setViewModifier accepts null.
        if (mViewModifier != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View v = getChildAt(i);
                mViewModifier.applyToView(v, this);
            }
        }
    }

    public void isQS(boolean qs) {
        this.qs = qs;
    }


    public void setViewModifier(ViewModifier viewModifier) {
        mViewModifier = viewModifier;
    }

    public void setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
    }

    public void setOnItemCenteredListener(OnItemCenteredListener onItemCenteredListener) {
        mOnItemCenteredListener = onItemCenteredListener;
    }

    /**
     * Example: a child at y 300 with height 100 has its centre at 350; in a view 400 tall the
     * middle is 200, so it scrolls by 150 pixels, and a negative result scrolls the other way.
     */
    public void smoothScrollToView(View child) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // half of the child height + child's offset from the top of the recyclerview - half of the recyclerview height
            float y = child.getY() + child.getHeight() * 0.5f;
            float scrollY = y - getHeight() * 0.5f;

            // this results in pixels
            int scrollYPixels = (int) scrollY;
            smoothScrollBy(0, scrollYPixels);
        }
    }


    public class CenterRunnable implements Runnable {
        private View mView;

        public void setView(View v) {
            mView = v;
        }

        public void run() {
            smoothScrollToView(mView);
            // Set again once the scroll starts, so the idle state that ends this centring scroll
            // is ignored.
            mIsForceCentering = true;
        }
    }

    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE && !mIsForceCentering) {
            mIsForceCentering = true;
            // If no child covers the centre point, the flag still stays set and nothing further
            // happens until the next touch.
            View childView = findViewAtCenter();
            if (childView != null) {
                if (mOnItemCenteredListener != null) {
                    mOnItemCenteredListener.onItemCentered(childView);
                }

                mCenterRunnable.setView(childView);
                // Below API 16 postOnAnimation is unavailable, so items are reported but not
                // centred.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postOnAnimation(mCenterRunnable);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Cancelling the pending centring lets a new drag take over without the posted scroll
        // competing with it.
        removeCallbacks(mCenterRunnable);
        mIsForceCentering = false;
        // The listener can claim a touch: when onItemTouchCenteredEvent returns false, the event
        // never reaches the RecyclerView's own scrolling.
        if (mOnItemCenteredListener == null || mOnItemCenteredListener.onItemTouchCenteredEvent(e)) {
            return super.onTouchEvent(e);
        }
        return false;
    }

    public View findViewAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int startX = child.getLeft();
            int startY = child.getTop();

            int endX = child.getWidth() + startX;
            int endY = child.getHeight() + startY;

            // Bounds are inclusive, so a point on the edge shared by two children returns
            // whichever comes first in child order.
            if (x >= startX && x <= endX &&
                    y >= startY && y <= endY) {
                return child;
            }
        }

        return null;
    }

    public View findViewAtCenter() {
        // Only children covering x 0, the left edge, match, checked at half the view's height; a
        // height of 401 gives y 200.
        return findViewAt(0, getHeight() / 2);
    }

    public interface ViewModifier {
        void applyToView(View view, RecyclerView parent);
    }

    public interface OnItemCenteredListener {
        void onItemCentered(View view);

        boolean onItemTouchCenteredEvent(MotionEvent e);
    }
}
