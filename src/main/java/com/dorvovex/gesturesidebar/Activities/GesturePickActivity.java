/*
 * Runs a screen that swaps between a gesture list and a gesture pager, each shown in its own
 * overlapping container, with a two-stage animation triggered by the changeView button. Going to
 * the pager, a circular reveal collapses the list container toward the button's centre, then the
 * second container fades in. Going back, the second container fades out, then the list container
 * is revealed outward from the button. Two enum fields track which container is in front and
 * whether a transition is running. Clicks during a transition are dropped so the stages cannot
 * overlap.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvovex.gesturesidebar.Fragments.GesturePickListFragment;
import com.dorvovex.gesturesidebar.Fragments.GesturePickPagerFragment;
import com.dorvovex.gesturesidebar.R;

import io.codetail.animation.ViewAnimationUtils;

public class GesturePickActivity extends AppCompatActivity {

    /**
     * Which container is in front. It picks the direction of the next switch and changes only in
     * the last callback of a transition.
     */
    enum CURRENT_FRAG {
        LIST, PAGER
    }

    /**
     * STARTED runs from the first callback of a transition to its last, which covers both stages.
     */
    enum ANIM_STATE {
        STARTED, ENDED
    }

    @BindView(R.id.container)
    RelativeLayout mContainer;

    @BindView(R.id.container2)
    RelativeLayout mContainer2;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.changeView)
    ImageView changeView;

    boolean isListView = true;
    /**
     * Starts as LIST to match the fragment placed in onCreate.
     */
    CURRENT_FRAG currFrag = CURRENT_FRAG.LIST;
    ANIM_STATE animState = ANIM_STATE.ENDED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pick);

        // bind views
        ButterKnife.bind(this);

        // set title
        setTitle(null);

        // switch to list fragment
        currFrag = CURRENT_FRAG.LIST;
        // The list fragment goes into mContainer only here and stays attached. Later switches only
        // hide and reveal that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
            new GesturePickListFragment()).commit();

        // hide the second container until the pager is shown
        mContainer2.setVisibility(View.INVISIBLE);
    }

    // clicks while an animation is running are ignored
    private void switchFragment() {
        // The guard relies on animState staying STARTED until the final stage's end callback sets
        // it back to ENDED.
        if (animState != ANIM_STATE.STARTED) {
            if (currFrag == CURRENT_FRAG.LIST) {
                animateToPager();
            } else {
                animateToList();
            }
        }
    }

    @OnClick(R.id.back)
    public void backClicked(View v) {
        onBackPressed();
    }

    @OnClick(R.id.changeView)
    public void changeViewClicked(View myView) {
        switchFragment();
    }

    private void animateToPager() {
        // A new pager each time, so it loads the gestures saved now.
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
            new GesturePickPagerFragment()).commit();

        // Centre of the button, in the coordinates of changeView's parent.
        int cx = (changeView.getLeft() + changeView.getRight()) / 2;
        int cy = (changeView.getTop() + changeView.getBottom()) / 2;

        // The circle must reach the farthest corner from the centre. Example: a 1080x1920
        // container with the centre at (1000, 100) gives dx = max(1000, 80) = 1000, dy = max(100,
        // 1820) = 1820, and a radius of hypot ≈ 2076.6.
        int dx = Math.max(cx, mContainer.getWidth() - cx);
        int dy = Math.max(cy, mContainer.getHeight() - cy);

        float finalRadius = (float) Math.hypot(dx, dy);

        // Start radius finalRadius and end radius 0 shrink the visible circle onto the button,
        // hiding the list.
        Animator animator = ViewAnimationUtils.createCircularReveal(mContainer, cx, cy, finalRadius,
            0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animState = ANIM_STATE.STARTED;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the circle has closed, the list stays hidden. animateToList makes it
                // visible again when its reveal starts.
                mContainer.setVisibility(View.INVISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(GesturePickActivity.this, R
                    .anim.fade_in);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // mContainer2 becomes visible only after the fade completes. Only then is
                        // the switch recorded and clicks accepted again.
                        mContainer2.setVisibility(View.VISIBLE);
                        currFrag = CURRENT_FRAG.PAGER;
                        animState = ANIM_STATE.ENDED;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mContainer2.startAnimation(fadeIn);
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

    private void animateToList() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animState = ANIM_STATE.STARTED;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses the same corner-distance radius as animateToPager, here measured on
                // mContainer2.
                int cx = (changeView.getLeft() + changeView.getRight()) / 2;
                int cy = (changeView.getTop() + changeView.getBottom()) / 2;

                int dx = Math.max(cx, mContainer2.getWidth() - cx);
                int dy = Math.max(cy, mContainer2.getHeight() - cy);

                float finalRadius = (float) Math.hypot(dx, dy);

                System.out.println("DX = " + dx + " : DY = " + dy);

                mContainer2.setVisibility(View.INVISIBLE);

                // Radius grows from 0 to finalRadius, so the list opens outward from the button.
                Animator animator = ViewAnimationUtils.createCircularReveal(mContainer,cx, cy, 0,
                    finalRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The switch is recorded and clicks are accepted only after the reveal
                        // finishes.
                        currFrag = CURRENT_FRAG.LIST;
                        animState = ANIM_STATE.ENDED;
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
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The fade-out on mContainer2 is the first stage. Its end callback starts the reveal.
        mContainer2.startAnimation(animation);
    }
}
