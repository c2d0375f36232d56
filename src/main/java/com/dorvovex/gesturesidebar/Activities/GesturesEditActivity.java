/*
 * Runs a screen whose content container is shown after a custom entry effect. The filler view is
 * revealed as a circle growing from the display centre, then the container fades in. Back presses
 * after that run the reverse sequence: the container fades out, then the filler circle collapses.
 * Finally onBackPressed is called again and leaves the screen. mState gates this: the exit
 * sequence runs only from ENTERED, and every other state falls through to the default back
 * handling. System window transitions are replaced with the no_animation resource on both entry
 * and pause.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvovex.gesturesidebar.Fragments.GesturePickPagerFragment;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;

public class GesturesEditActivity extends AppCompatActivity {

    enum ANIM_STATE {
        ENTERING, ENTERED, EXITING
    }

    Utils utils = new Utils();

    /**
     * Starts as ENTERING, so a back press during the entry animation leaves at once without the
     * exit sequence.
     */
    ANIM_STATE mState = ANIM_STATE.ENTERING;

    @BindView(R.id.filler)
    RelativeLayout mFiller;

    @BindView(R.id.container)
    RelativeLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with no_animation for both directions, so the reveal is the
        // only visible entry effect.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestures_edit);

        ButterKnife.bind(this);

        setupTransition();
        switchToFragment();
    }

    // runs the enter animation once the filler has been laid out
    private void setupTransition() {
        // Posted to mFiller so it runs after layout. mFiller's width and height are used for the
        // radius and would still be 0 inside onCreate.
        mFiller.post(new Runnable() {
            @Override
            public void run() {
                showEnterAnimation();
            }
        });
    }

    private void switchToFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
            new GesturePickPagerFragment()).commit();
    }

    @OnClick(R.id.back)
    public void backClick(View v) {
        onBackPressed();
    }

    private void showEnterAnimation() {
        // The centre comes from the display size given by Utils, not from mFiller's own size.
        int dispWidth = utils.getDisplayWidth(getApplicationContext());
        int dispHeight = utils.getDisplayHeight(getApplicationContext());

        int cx = dispWidth / 2;
        int cy = dispHeight / 2;

        // Example: a 1080x1920 display with a filler of the same size gives cx = 540 and cy = 960,
        // so dx = 540, dy = 960, and the radius is hypot ≈ 1101.5.
        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);

        float initRadius = (float) Math.hypot(dx, dy);

        // Radius grows from 0 to initRadius, so the filler spreads out from the centre.
        Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0,
            initRadius);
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
                mFiller.setVisibility(View.VISIBLE);
                // The second stage fades the container's alpha from 0 to 1 using the
                // nineoldandroids animator, not the platform Animator used for the reveal.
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
                        mContainer.setVisibility(View.VISIBLE);
                        // Only here does a back press start the exit sequence.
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

    private void showExitAnimation() {
        // Reverses the entry: first the container fades out, then the filler collapses.
        ValueAnimator anim = ObjectAnimator.ofFloat(mContainer, "alpha", 1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mContainer.setVisibility(View.INVISIBLE);
                int dispWidth = utils.getDisplayWidth(getApplicationContext());
                int dispHeight = utils.getDisplayHeight(getApplicationContext());

                int cx = dispWidth / 2;
                int cy = dispHeight / 2;

                int dx = Math.max(cx, mFiller.getWidth() - cx);
                int dy = Math.max(cy, mFiller.getHeight() - cy);

                float initRadius = (float) Math.hypot(dx, dy);
                // Radius shrinks from initRadius to 0, with the same centre and sizing as the
                // entry.
                Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, initRadius,
                    0);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFiller.setVisibility(View.INVISIBLE);
                        // Must be set before the call below. The second onBackPressed then sees a
                        // state other than ENTERED and uses the default handling instead of
                        // restarting the exit.
                        mState = ANIM_STATE.EXITING;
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
        // Only ENTERED runs the exit animation. ENTERING and EXITING go straight to the default
        // back handling.
        if (mState == ANIM_STATE.ENTERED) {
            showExitAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Suppresses the system transition when the screen is left, matching the one in onCreate.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }
}
