/*
 * Lets the user pick the sidebar style from swipeable preview cards and saves the choice. onCreate
 * binds the views and sizes the pager to fit between the top bars and the bottom bar. It then
 * starts the enter animation, fills two parallel lists of styles and preview images, and selects
 * the page for the saved preference. mAnimState follows the enter and exit animations, so
 * onBackPressed either plays the exit animation or finishes at once. Done saves the current page's
 * style and then leaves through the same back path.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.GestureSidebarView;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StyleSelectorActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Goes from ENTERING to ENTERED when the enter fade ends, and to EXITTING once the exit
     * begins. Only ENTERED lets a back press play the exit animation.
     */
    private ANIM_STATE mAnimState = ANIM_STATE.ENTERING;

    @BindView(R.id.parent) RelativeLayout mParent;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.fab) CardView mDone;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.back) ImageView mBack;

    @BindDimen(R.dimen.style_activity_bottom_bar_height) int mBottomBarHeight;
    @BindDimen(R.dimen.status_bar_height) int mStatusBarHeight;
    private Utils utils = new Utils();
    private PrefsHelper prefsHelper = new PrefsHelper();
    /**
     * list and drawableList are parallel: the style at index i is previewed by the drawable at
     * index i, and that index is also its pager position.
     */
    List<GestureSidebarView.GESTUREVIEW_STYLE> list = new ArrayList<>();
    List<Integer> drawableList = new ArrayList<>();
    /**
     * Computed in setupDimensions and read by the adapter to set each card's width.
     */
    int pagerHeight;

    enum ANIM_STATE {
        ENTERING, ENTERED, EXITTING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the opening window animation is none, leaving the
        // entrance to showEnterTransition.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_selector);
        ButterKnife.bind(this);
        // Order matters here. Sizing needs the bound views and dimensions, and the adapter must be
        // set before init selects a page. init runs last, so its title text is the last one set
        // during creation.
        setupDimensions();
        setupTransitions();
        setupViewPager();
        setupCallBacks();
        init();
    }

    private void setupDimensions() {
        int displayHeight = utils.getDisplayHeight(getApplicationContext());
        int transY = mStatusBarHeight + getActionBarSize();
        // Example: a 1920 px display with a 72 px status bar, a 168 px action bar and a 200 px
        // bottom bar gives transY 240 and a pager 1480 px tall.
        int pagerheight = displayHeight - transY - mBottomBarHeight;

        ViewGroup.LayoutParams pagerParams = mViewPager.getLayoutParams();
        pagerParams.height = pagerheight;
        mViewPager.setLayoutParams(pagerParams);
        // The pager is placed below the status bar and action bar by translation, not by layout
        // rules.
        mViewPager.setY(transY);
        pagerHeight = pagerheight;

        ViewGroup.LayoutParams titleParams = mTitle.getLayoutParams();
        titleParams.height = getActionBarSize();
        mTitle.setLayoutParams(titleParams);
        // The title sits right below the status bar at action bar height, filling the band the
        // pager was shifted past.
        mTitle.setY(mStatusBarHeight);
    }

    private void setupTransitions() {
        showEnterTransition();
    }

    private void setupViewPager() {
        list.add(GestureSidebarView.GESTUREVIEW_STYLE.FULLSCREEN);
        drawableList.add(R.drawable.style_fullscreen);
        list.add(GestureSidebarView.GESTUREVIEW_STYLE.CIRCLE);
        drawableList.add(R.drawable.style_circle);
        list.add(GestureSidebarView.GESTUREVIEW_STYLE.HALFSCREEN);
        drawableList.add(R.drawable.style_halfscreen);
        mViewPager.setAdapter(new Adapter());
    }

    private void setupCallBacks() {
        mViewPager.addOnPageChangeListener(this);
        // The limit is far above the three pages, so every card stays alive and destroyItem is not
        // called while swiping among them.
        mViewPager.setOffscreenPageLimit(500);
    }

    private void init() {
        // Falls back to the circle style when no style has been saved.
        String current = prefsHelper.getString(PrefsKeys.SIDEBAR_STYLE,
                PrefsKeys.SIDEBAR_STYLE_CIRCLE, getApplicationContext());
        // These indices must match the order in setupViewPager. Any stored value other than
        // fullscreen or circle selects page 2, which is halfscreen.
        if(current.equals(PrefsKeys.SIDEBAR_STYLE_FULLSCREEN)){
            mViewPager.setCurrentItem(0);
        }
        else if(current.equals(PrefsKeys.SIDEBAR_STYLE_CIRCLE)){
            mViewPager.setCurrentItem(1);
        }
        else {
            mViewPager.setCurrentItem(2);
        }
        // The title shows the stored string as it is. After the first swipe it shows the selected
        // style's getValue instead.
        mTitle.setText(current);
    }

    @OnClick(R.id.fab)
    public void doneClick(View v){
        // The position modulo list.size() leaves 0 to 2 unchanged, because getCount equals
        // list.size().
        prefsHelper.saveString(PrefsKeys.SIDEBAR_STYLE,
                list.get(mViewPager.getCurrentItem() % list.size()).getValue(),
                getApplicationContext());
        // The preference is written at once. onBackPressed then plays the exit animation if the
        // entrance has finished, and otherwise finishes the activity immediately.
        onBackPressed();
    }

    @OnClick(R.id.back)
    public void backClick(View v){
        onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTitle.setText(list.get( position% list.size()).getValue());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showEnterTransition() {
        // First stage: the Done card grows from scale 0 to 1 over 500 ms. Its end starts the
        // second stage.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                mDone.setScaleX(value);
                mDone.setScaleY(value);
            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                mAnimState = ANIM_STATE.ENTERING;
                mDone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Second stage: the pager, title and back arrow fade from transparent to opaque
                // together over 500 ms. They are made visible as the fade starts.
                ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();
                        mViewPager.setAlpha(val);
                        mTitle.setAlpha(val);
                        mBack.setAlpha(val);
                    }
                });
                anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        mViewPager.setVisibility(View.VISIBLE);
                        mTitle.setVisibility(View.VISIBLE);
                        mBack.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        // Only from this point does back play the exit animation. A back press
                        // before it finishes the activity without one.
                        mAnimState = ANIM_STATE.ENTERED;
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
                anim.start();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        anim.start();
    }

    private void showExitTransition() {

        // The reverse of the entrance: the content fades out over 500 ms and is hidden, then the
        // Done card shrinks over another 500 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mViewPager.setAlpha(val);
                mTitle.setAlpha(val);
                mBack.setAlpha(val);
            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // A second back or Done while this runs finishes at once instead of starting it
                // again.
                mAnimState = ANIM_STATE.EXITTING;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mViewPager.setVisibility(View.INVISIBLE);
                mTitle.setVisibility(View.INVISIBLE);
                mBack.setVisibility(View.INVISIBLE);

                ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = ((float) animation.getAnimatedValue());
                        mDone.setScaleX(value);
                        mDone.setScaleY(value);
                    }
                });
                anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        mDone.setVisibility(View.INVISIBLE);
                        // With the state already EXITTING, this onBackPressed call takes the super
                        // path and finishes the activity.
                        mAnimState = ANIM_STATE.EXITTING;
                        onBackPressed();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
                anim.start();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // Both ENTERING and EXITTING go straight to the default finish.
        if (mAnimState == ANIM_STATE.ENTERED) {
            showExitTransition();
        } else {
            super.onBackPressed();
        }
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Three pages, one for each style added in setupViewPager.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(StyleSelectorActivity.this)
                    .inflate(R.layout.styles_picker_card, container, false);
            int color = ResourcesCompat.getColor(getResources(), R.color.blue_grey, null);
            View filler = view.findViewById(R.id.filler);
            filler.setBackgroundColor(color);
            ViewGroup.LayoutParams fillerParams = filler.getLayoutParams();
            // 0.5625 is 9/16, which makes a portrait 9:16 card. A 1480 px pager gives 832.5,
            // truncated to 832 px by the int cast.
            fillerParams.width = (int) (pagerHeight * 0.5625f);
            filler.setLayoutParams(fillerParams);

            ImageView image = (ImageView) view.findViewById(R.id.card_image);
            // The preview image comes from the drawable list at the same index as the style in
            // list.
            image.setBackgroundResource(drawableList.get(position % list.size()));
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = (int) (pagerHeight * 0.5625f);
            image.setLayoutParams(params);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses the addView call in instantiateItem.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onPause() {
        // Turns off the window animation when the activity is left or covered, matching the
        // no-animation entrance.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }

    protected int getActionBarSize() {
        // Calculate ActionBar height
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        // Falls back to -1 when the attribute yields no dimension.
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        // recycle returns the array to its pool, so it must not be read after this call.
        a.recycle();
        return actionBarSize;
    }
}
