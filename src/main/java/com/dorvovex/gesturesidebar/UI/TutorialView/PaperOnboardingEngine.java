/*
 * Fills an inflated tutorial layout from a list of PaperOnboardingPage objects and moves between
 * them on swipes. The constructor binds the containers, builds page 0's state and installs the
 * touch listener. Each recognised swipe goes to toggleContent, which moves mActiveElementIndex by
 * one. It then cross-fades the text and icon through replaceView, reveals the new colour with
 * revealBackground, rescales the bar icons and notifies the change listener. Bar icons are added
 * in list order, so child i of the icon bar always belongs to page i.
 */
package com.dorvovex.gesturesidebar.UI.TutorialView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnChangeListener;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnLeftOutListener;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnRightOutListener;

import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.util.ArrayList;

/**
 * Drives the tutorial layout: shows the active page's text, icon and background colour, and one
 * small icon per page in the bottom bar with the active one highlighted. A horizontal swipe on the
 * root moves one page; a swipe left on the last page calls onRightOut and a swipe right on the
 * first calls onLeftOut.
 */
public class PaperOnboardingEngine {

    /**
     * The containers the engine fills; the constructor calls ButterKnife.bind before any of them
     * is touched.
     */
    FrameLayout mContentTextContainer;
    FrameLayout mContentIconContainer;
    RevealFrameLayout mBackgroundContainer;
    LinearLayout mPagerIconsContainer;

    /**
     * Milliseconds for fades and icon changes; the background reveal runs for twice this, 600 ms.
     */
    private static final int ANIM_DURATION = 300;
    // A finger has to travel this far (in dp) between down and up to count as a swipe.
    private static final int SWIPE_DISTANCE_DP = 50;
    /**
     * Sizes in dp, turned into pixels with mDensity. At density 2 each bar icon is 72 px square
     * with 16 px on each side.
     */
    private static final int PAGER_ICON_SIZE_DP = 36;
    private static final int PAGER_ICON_MARGIN_DP = 8;

    private final ArrayList<PaperOnboardingPage> mElements;
    private final Context mAppContext;
    private final float mDensity;
    /**
     * Only toggleContent changes this, and only after the new index has passed both bounds checks.
     */
    private int mActiveElementIndex = 0;
    /**
     * X of the latest ACTION_DOWN, compared with the ACTION_UP position to measure the swipe.
     */
    private float mDownX;

    /**
     * Covers the background container and carries the colour being revealed. The container's own
     * background keeps the previous colour until the reveal has grown over it.
     */
    private View mRevealView;
    /**
     * The latest reveal, kept so a fast following swipe can cancel it before starting its own.
     */
    private Animator mRevealAnimator;

    /**
     * Any of these may be null; every call site checks before calling.
     */
    private PaperOnboardingOnChangeListener mOnChangeListener;
    private PaperOnboardingOnRightOutListener mOnRightOutListener;
    private PaperOnboardingOnLeftOutListener mOnLeftOutListener;

    /**
     * contentElements must hold at least one page, since initializeStartingState reads element 0
     * and ArrayList.get throws on an empty list.
     */
    public PaperOnboardingEngine(View rootLayout, ArrayList<PaperOnboardingPage> contentElements, Context appContext) {
        mElements = contentElements;
        mAppContext = appContext;
        mDensity = appContext.getResources().getDisplayMetrics().density;
        ButterKnife.bind(this, rootLayout);
        initializeStartingState();

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down is taken so the up of the same gesture arrives here too.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dx = event.getX() - mDownX;
                        // At density 3 the threshold is 150 px. dx = -200 moves to the next page,
                        // dx = 100 does nothing, and dx = 160 moves back.
                        if (dx <= -SWIPE_DISTANCE_DP * mDensity) {
                            toggleContent(true);
                        } else if (dx >= SWIPE_DISTANCE_DP * mDensity) {
                            toggleContent(false);
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void initializeStartingState() {
        PaperOnboardingPage first = mElements.get(0);
        // The container and the reveal view both start in page 0's colour, so nothing shows until
        // the first reveal.
        mBackgroundContainer.setBackgroundColor(first.getBgColor());
        mRevealView = new View(mAppContext);
        mRevealView.setBackgroundColor(first.getBgColor());
        // Added after the XML children, so it is drawn on top of them and hides the container's
        // own background.
        mBackgroundContainer.addView(mRevealView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int iconSize = (int) (PAGER_ICON_SIZE_DP * mDensity);
        int margin = (int) (PAGER_ICON_MARGIN_DP * mDensity);
        // One icon per page in list order; revealBackground and highlightPagerIcon look icons up
        // by page index.
        for (PaperOnboardingPage page : mElements) {
            ImageView icon = new ImageView(mAppContext);
            icon.setImageResource(page.getBottomBarIconRes());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.setMargins(margin, 0, margin, 0);
            mPagerIconsContainer.addView(icon, params);
        }

        // The first page's content is added directly, without a fade.
        mContentTextContainer.addView(createContentTextView(first));
        mContentIconContainer.addView(createContentIconView(first));
        // Matches the bar to the starting index 0.
        highlightPagerIcon(0);
    }

    /**
     * next is true for a swipe to the left. Going past either end calls the matching out listener
     * and leaves the page as it is.
     */
    private void toggleContent(boolean next) {
        int oldIndex = mActiveElementIndex;
        int newIndex = next ? oldIndex + 1 : oldIndex - 1;
        // Example with 4 pages: a left swipe on index 3 gives newIndex 4. onRightOut fires and the
        // index stays 3.
        if (newIndex >= mElements.size()) {
            if (mOnRightOutListener != null) mOnRightOutListener.onRightOut();
            return;
        }
        if (newIndex < 0) {
            if (mOnLeftOutListener != null) mOnLeftOutListener.onLeftOut();
            return;
        }
        mActiveElementIndex = newIndex;
        PaperOnboardingPage page = mElements.get(newIndex);
        replaceView(mContentTextContainer, createContentTextView(page));
        replaceView(mContentIconContainer, createContentIconView(page));
        // The old colour comes from oldIndex and is put under the reveal, so the leaving page's
        // colour stays visible until the circle covers it.
        revealBackground(mElements.get(oldIndex).getBgColor(), page.getBgColor(), newIndex);
        highlightPagerIcon(newIndex);
        // The listener gets the old index, then the new one, after all animations have started.
        if (mOnChangeListener != null) mOnChangeListener.onPageChanged(oldIndex, newIndex);
    }

    private View createContentTextView(PaperOnboardingPage page) {
        // The container is passed only so the inflated root gets matching layout params;
        // replaceView does the actual adding.
        View view = LayoutInflater.from(mAppContext)
                .inflate(R.layout.onboarding_text_content_layout, mContentTextContainer, false);
        ((TextView) view.findViewById(R.id.onboarding_title)).setText(page.getTitleText());
        ((TextView) view.findViewById(R.id.onboarding_description)).setText(page.getDescriptionText());
        return view;
    }

    private View createContentIconView(PaperOnboardingPage page) {
        ImageView icon = new ImageView(mAppContext);
        icon.setImageResource(page.getContentIconRes());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return icon;
    }

    /**
     * Fades the container's current children out and removes them, and fades the new view in.
     */
    private void replaceView(final ViewGroup container, View newView) {
        // Children are removed only when their fade ends, so the count stays fixed during this
        // loop. A view still fading from an earlier swipe gets a new fade starting from its
        // current alpha.
        for (int i = 0; i < container.getChildCount(); i++) {
            final View oldView = container.getChildAt(i);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(oldView, "alpha", oldView.getAlpha(), 0f);
            fadeOut.setDuration(ANIM_DURATION);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(oldView);
                }
            });
            fadeOut.start();
        }
        // Alpha is set to 0 before adding, so the view never shows at full opacity for a frame.
        newView.setAlpha(0f);
        container.addView(newView);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1f);
        fadeIn.setDuration(ANIM_DURATION);
        fadeIn.start();
    }

    /**
     * The new colour grows as a circle from the new page's bar icon over the old colour.
     */
    private void revealBackground(int oldColor, int newColor, int index) {
        // A reveal still running is cancelled first, and the container is reset to the old colour
        // beneath the new reveal.
        if (mRevealAnimator != null) mRevealAnimator.cancel();
        mBackgroundContainer.setBackgroundColor(oldColor);
        mRevealView.setBackgroundColor(newColor);

        View icon = mPagerIconsContainer.getChildAt(index);
        int[] iconPos = new int[2];
        int[] backPos = new int[2];
        icon.getLocationInWindow(iconPos);
        mBackgroundContainer.getLocationInWindow(backPos);
        // Window positions are subtracted to get the icon centre in the container's coordinates.
        // The radius reaches the farthest corner: in a 1080x1920 container with the centre at
        // (540,1800), dx=540, dy=1800 and the radius is about 1879.3.
        int cx = iconPos[0] - backPos[0] + icon.getWidth() / 2;
        int cy = iconPos[1] - backPos[1] + icon.getHeight() / 2;
        int dx = Math.max(cx, mRevealView.getWidth() - cx);
        int dy = Math.max(cy, mRevealView.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        mRevealAnimator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, finalRadius);
        mRevealAnimator.setDuration(ANIM_DURATION * 2);
        mRevealAnimator.start();
    }

    /**
     * With three icons and index 1, icon 1 animates to alpha 1 and scale 1.3, and icons 0 and 2 to
     * alpha 0.5 and scale 1, over 300 ms.
     */
    private void highlightPagerIcon(int index) {
        for (int i = 0; i < mPagerIconsContainer.getChildCount(); i++) {
            boolean active = i == index;
            mPagerIconsContainer.getChildAt(i).animate()
                    .alpha(active ? 1f : 0.5f)
                    .scaleX(active ? 1.3f : 1f)
                    .scaleY(active ? 1.3f : 1f)
                    .setDuration(ANIM_DURATION)
                    .start();
        }
    }

    /**
     * Each setter replaces the previous listener; null turns that callback off.
     */
    public void setOnChangeListener(PaperOnboardingOnChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setOnRightOutListener(PaperOnboardingOnRightOutListener listener) {
        mOnRightOutListener = listener;
    }

    public void setOnLeftOutListener(PaperOnboardingOnLeftOutListener listener) {
        mOnLeftOutListener = listener;
    }
}
