package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvovex.gesturesidebar.Fragments.MoreStyleOptsExtras;
import com.dorvovex.gesturesidebar.Fragments.MoreStyleOptsPanels;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;

/**
 * Two pages of styling options, MoreStyleOptsPanels and MoreStyleOptsExtras. The fragments open
 * the ColorPickerDialog on this activity, so its results arrive here and are handed on to the
 * listener the panels page registers.
 */
public class MoreStyling extends AppCompatActivity implements ColorPickerDialogListener {

    enum ANIM_STATE {
        ENTERING, ENTERED, EXITING
    }

    /**
     * Only ENTERED makes back animate out; in the other states back finishes at once.
     */
    ANIM_STATE mState = ANIM_STATE.ENTERING;

    RelativeLayout mFiller;
    RelativeLayout mContainer;
    ViewPager mViewPager;
    TabLayout mTabs;

    Utils utils = new Utils();
    private ColorPickerDialogListener mColorPickerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CustomizeSidebar's reveal is the only transition seen, here and in onPause.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_styling);

        mFiller = (RelativeLayout) findViewById(R.id.filler);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabs = (TabLayout) findViewById(R.id.tabs);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupViewPager();
        setupTransition();
    }

    private void setupViewPager() {
        mViewPager.setAdapter(new Adapter());
        mTabs.setupWithViewPager(mViewPager);
    }

    // runs the enter animation once the filler has been laid out
    private void setupTransition() {
        mFiller.post(new Runnable() {
            @Override
            public void run() {
                showEnterAnimation();
            }
        });
    }

    /**
     * Called by MoreStyleOptsPanels. A later call replaces the earlier listener.
     */
    public void setColorPickerListener(ColorPickerDialogListener listener) {
        mColorPickerListener = listener;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        if (mColorPickerListener != null) {
            mColorPickerListener.onColorSelected(dialogId, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        if (mColorPickerListener != null) {
            mColorPickerListener.onDialogDismissed(dialogId);
        }
    }

    /**
     * The filler is revealed from the screen centre, then the toolbar and pages fade in.
     */
    private void showEnterAnimation() {
        int cx = utils.getDisplayWidth(getApplicationContext()) / 2;
        int cy = utils.getDisplayHeight(getApplicationContext()) / 2;
        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0, finalRadius);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mState = ANIM_STATE.ENTERING;
                mFiller.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ValueAnimator anim = ObjectAnimator.ofFloat(mContainer, "alpha", 0.0f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        mState = ANIM_STATE.ENTERED;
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
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Reverse of the entrance: the pages fade out, then the filler shrinks to the centre and
     * CustomizeSidebar's onActivityResult closes its own reveal.
     */
    private void showExitAnimation() {
        ValueAnimator anim = ObjectAnimator.ofFloat(mContainer, "alpha", 1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                mState = ANIM_STATE.EXITING;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mContainer.setVisibility(View.INVISIBLE);
                int cx = utils.getDisplayWidth(getApplicationContext()) / 2;
                int cy = utils.getDisplayHeight(getApplicationContext()) / 2;
                int dx = Math.max(cx, mFiller.getWidth() - cx);
                int dy = Math.max(cy, mFiller.getHeight() - cy);
                float initRadius = (float) Math.hypot(dx, dy);

                Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, initRadius, 0);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFiller.setVisibility(View.INVISIBLE);
                        // The state is EXITING, so this call finishes instead of animating again.
                        onBackPressed();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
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
        if (mState == ANIM_STATE.ENTERED) {
            showExitAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }

    /**
     * Page 0 is the panels page (strokes and colours), page 1 the extras page.
     */
    private class Adapter extends FragmentPagerAdapter {

        Adapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new MoreStyleOptsPanels() : new MoreStyleOptsExtras();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "PANELS" : "EXTRAS";
        }
    }
}
