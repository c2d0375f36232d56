// Stand-in for com.gigamole.navigationtabstrip.NavigationTabStrip (the NavigationTabStrip library).
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Titles in equal columns, in android:textColor (white by default): the selected one in full
 * colour over a bar, the others faded. It follows its ViewPager, and a tap on a title shows that
 * page.
 */
public class NavigationTabStrip extends View {

    private String[] mTitles = new String[0];
    private int mIndex;
    private ViewPager mViewPager;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:textColor is read, for both the titles and the bar, in this stub; the
        // library takes its colours and titles from its own nts_ attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        mBarPaint.setColor(color);
    }

    public void setTitles(String... titles) {
        mTitles = titles;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mIndex = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTitles.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / getWidth() * mTitles.length);
            index = Math.max(0, Math.min(mTitles.length - 1, index));
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.length == 0) {
            return;
        }
        float column = getWidth() / (float) mTitles.length;
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        for (int i = 0; i < mTitles.length; i++) {
            mTextPaint.setAlpha(i == mIndex ? 255 : 128);
            canvas.drawText(mTitles[i], column * i + column / 2f, baseline, mTextPaint);
        }
        float barHeight = 3 * getResources().getDisplayMetrics().density;
        // The bar jumps straight to the selected column in this stub, unlike the library, which
        // slides its strip between tabs.
        canvas.drawRect(column * mIndex + column / 4f, getHeight() - barHeight,
                column * mIndex + column * 3f / 4f, getHeight(), mBarPaint);
    }
}
