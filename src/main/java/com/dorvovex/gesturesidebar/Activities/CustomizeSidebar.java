/*
 * Builds a settings screen of four stacked option cards under a toolbar: it sizes them from the
 * display height, slides them in on launch, and expands one card at a time to show its two option
 * rows. onCreate binds the views, setupDimensions fixes every card, icon and panel height, and
 * setupAnimations slides the toolbar down and then the cards up. A tap on a card runs cardClick,
 * which resizes all four cards and tracks the open one in mCardSelected and isPrevCardAnimRunning.
 * A tap on an option row records the touch point, grows mFiller in a circular reveal from it and
 * opens another activity for a result. onActivityResult then shrinks the reveal back toward the
 * same point.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ArcAnimator;
import io.codetail.animation.Side;
import io.codetail.animation.ViewAnimationUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Activity that owns the card layout, its launch and selection animations, and the reveal
 * transitions to the option screens.
 */
public class CustomizeSidebar extends AppCompatActivity {

    @BindView(R.id.toolbar)
    CardView mToolBar;

    @BindView(R.id.parent) RelativeLayout mParent;
    @BindView(R.id.title) TextView mTitle;

    @BindView(R.id.filler) View mFiller;

    @BindView(R.id.card1)
    RelativeLayout mCard1;
    @BindView(R.id.card2)
    RelativeLayout mCard2;
    @BindView(R.id.card3)
    RelativeLayout mCard3;
    @BindView(R.id.card4)
    RelativeLayout mCard4;
    @BindView(R.id.image1)
    ImageView mImage1;
    @BindView(R.id.image2)
    ImageView mImage2;
    @BindView(R.id.image3)
    ImageView mImage3;
    @BindView(R.id.image4)
    ImageView mImage4;
    @BindView(R.id.main_text1)
    TextView mMainText1;
    @BindView(R.id.main_text2)
    TextView mMainText2;
    @BindView(R.id.main_text3)
    TextView mMainText3;
    @BindView(R.id.main_text4)
    TextView mMainText4;
    @BindView(R.id.sub_text1)
    TextView mSubText1;
    @BindView(R.id.sub_text2)
    TextView mSubText2;
    @BindView(R.id.sub_text3)
    TextView mSubText3;
    @BindView(R.id.sub_text4)
    TextView mSubText4;

    /**
     * Option panels, one per card, each holding two rows. They are sized in setupDimensions and
     * shown or hidden in cardClick.
     */
    @BindView(R.id.back_layout1)
    RelativeLayout mBack1;
    @BindView(R.id.back_layout2)
    RelativeLayout mBack2;
    @BindView(R.id.back_layout3)
    RelativeLayout mBack3;
    @BindView(R.id.back_layout4)
    RelativeLayout mBack4;
    @BindView(R.id.back_layout1_item1)
    RelativeLayout mBack1item1;
    @BindView(R.id.back_layout1_item2)
    RelativeLayout mBack1item2;
    @BindView(R.id.back_layout2_item1)
    RelativeLayout mBack2item1;
    @BindView(R.id.back_layout2_item2)
    RelativeLayout mBack2item2;
    @BindView(R.id.back_layout3_item1)
    RelativeLayout mBack3item1;
    @BindView(R.id.back_layout3_item2)
    RelativeLayout mBack3item2;
    @BindView(R.id.back_layout4_item1)
    RelativeLayout mBack4item1;
    @BindView(R.id.back_layout4_item2)
    RelativeLayout mBack4item2;

    @BindView(R.id.text_parent1)
    RelativeLayout mTextParent1;
    @BindView(R.id.text_parent2)
    RelativeLayout mTextParent2;
    @BindView(R.id.text_parent3)
    RelativeLayout mTextParent3;
    @BindView(R.id.text_parent4)
    RelativeLayout mTextParent4;

    /**
     * Duration in milliseconds of each card's slide-in in getCardAnimations.
     */
    int ANIM_DURATION = 750;
    /**
     * Request codes passed to startActivityForResult through activityOpenAnimation.
     * onActivityResult plays the closing reveal for any of them without checking which one came
     * back.
     */
    int REQ_CUST_SIDEBAR = 1001;
    int REQ_ADD_FAVS = 1002;
    int REQ_STYLING = 1003;
    int REQ_MORE_STYLING = 1004;
    int REQ_MISC = 1005;
    int REQ_MORE_MISC = 1006;

    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarHeight;

    @BindDimen(R.dimen.cust_activity_tab_height)
    int mTabHeight;

    /**
     * Helpers for display size, on-screen view position and the icon-pack dialog.
     */
    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();

    /**
     * The card that is currently expanded, or NONE. Its getValue() is compared with array indexes
     * 0 to 3, so NONE (-1) never matches a real card.
     */
    CARD_SELECTED mCardSelected = CARD_SELECTED.NONE;
    /**
     * Set while a card-selection animation runs, so that cardClick ignores further taps until it
     * is cleared.
     */
    boolean isPrevCardAnimRunning = false;

    /**
     * Touch offset inside the last touched option row, recorded by touchEvent before the click
     * handler reads it.
     */
    float touchX = 0, touchY = 0;
    /**
     * Centre of the last opening reveal. A value of -1 means no reveal has run yet, and
     * onActivityResult then falls back to the display centre.
     */
    int lastCX = -1,lastCY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_sidebar);

        ButterKnife.bind(this);

        // Heights must be set before the animations are built, because both derive from the same
        // toolbar and workspace sizes.
        setupDimensions();
        setupAnimations();

    }

    private void setupDimensions() {

        // Splits the screen below the toolbar into four equal cards. Example: display 1920, action
        // bar 168, status bar 72 and tab 120 give a toolbar of 360 and a workspace of 1560. That
        // makes each card 390 with a 195 icon, a selected card 780, and a panel of 780-195-216=369
        // split into two rows of 184.
        int displayHeight = utils.getDisplayHeight(getApplicationContext());
        int mToolbarHeight = getActionBarSize() + mStatusBarHeight + mTabHeight;
        int workspace = displayHeight - mToolbarHeight; // workspace for cards
        int cardHeight = (int) (workspace / 4f); // initially this amount each card takes
        int imageHeight = (int) (cardHeight / 2f); // this is initial height of main img icon
        int selectedCardHeight = (int) (workspace / 2f); // selected card takes this much space
        // This must match how cardClick lays out the expanded card: the panel's top is at two
        // status-bar heights plus the icon height, which leaves one more status-bar height as
        // bottom space.
        int remainingHeight = selectedCardHeight - imageHeight - (mStatusBarHeight*3); // height of remaing layout

        // The toolbar card is stretched to cover the action bar, status bar and tab strip, so the
        // cards start right below it.
        ViewGroup.LayoutParams cardParams = mToolBar.getLayoutParams();
        cardParams.height = mToolbarHeight;
        mToolBar.setLayoutParams(cardParams);

        // These parallel arrays are indexed by card position 0 to 3. The same order is assumed for
        // the resource arrays and for the index that cardClick computes.
        View[] mCardsArray = new View[4];
        mCardsArray[0] = mCard1;
        mCardsArray[1] = mCard2;
        mCardsArray[2] = mCard3;
        mCardsArray[3] = mCard4;

        ImageView[] mImageViews = new ImageView[4];
        mImageViews[0] = mImage1;
        mImageViews[1] = mImage2;
        mImageViews[2] = mImage3;
        mImageViews[3] = mImage4;

        TextView[] mMainTexts = new TextView[4];
        mMainTexts[0] = mMainText1;
        mMainTexts[1] = mMainText2;
        mMainTexts[2] = mMainText3;
        mMainTexts[3] = mMainText4;

        TextView[] mSubTexts = new TextView[4];
        mSubTexts[0] = mSubText1;
        mSubTexts[1] = mSubText2;
        mSubTexts[2] = mSubText3;
        mSubTexts[3] = mSubText4;

        RelativeLayout[] mBacks = {mBack1,mBack2,mBack3,mBack4};
        RelativeLayout[] mItem1s = new RelativeLayout[4];
        mItem1s[0] = mBack1item1;
        mItem1s[1] = mBack2item1;
        mItem1s[2] = mBack3item1;
        mItem1s[3] = mBack4item1;

        RelativeLayout[] mItem2s = new RelativeLayout[4];
        mItem2s[0] = mBack1item2;
        mItem2s[1] = mBack2item2;
        mItem2s[2] = mBack3item2;
        mItem2s[3] = mBack4item2;

        int[] images = {R.drawable.customize_icon,R.drawable.cust_fav_ivon,R.drawable.style_icon,R.drawable.misc_icon};
        // The first four colours are dark and the last four light. Card i uses colours[i] and
        // colours[4+i], so both halves must stay in the same card order.
        int[] colors = {R.color.card_blue_dark,R.color.card_indigo_dark,R.color.card_purple_dark,R.color.card_deep_purple_dark,
                        R.color.card_blue_light,R.color.card_indigo_light,R.color.card_purple_light,R.color.card_deep_purple_light};
        String[] mMainString = getResources().getStringArray(R.array.cust_activity_main_titles);
        String[] mSubString = getResources().getStringArray(R.array.cust_activity_sub_titles);

        List<View> list = Arrays.asList(mCardsArray);
        for (int i = 0 ; i < list.size() ; i++) {

            ViewGroup.LayoutParams params = list.get(i).getLayoutParams();
            params.height = cardHeight;
            list.get(i).setLayoutParams(params);

            // Each card inflates its own copy of the layered background and recolours the layer
            // with id back.
            LayerDrawable drawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(),R.drawable.cust_card_back,null);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.back);
            // The dark colour fills the first three gradient stops and the light colour only the
            // last, so with BR_TL the light tint shows only near the top-left corner.
            int[] col = {ResourcesCompat.getColor(getResources(),colors[i],null),
                    ResourcesCompat.getColor(getResources(),colors[i],null),
                    ResourcesCompat.getColor(getResources(),colors[i],null),
                    ResourcesCompat.getColor(getResources(),colors[(colors.length/2) + i],null)};
            // mutate() gives this drawable its own state, so setColors does not recolour other
            // drawables loaded from the same resource.
            gradientDrawable.mutate();
            gradientDrawable.setColors(col);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
            list.get(i).setBackground(drawable);

            ViewGroup.LayoutParams imageParams = mImageViews[i].getLayoutParams();
            imageParams.height = imageHeight;
            imageParams.width = imageHeight;
            mImageViews[i].setLayoutParams(imageParams);
            mImageViews[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(),images[i],null));

            // The string arrays need at least four entries each, or this indexing throws.
            mMainTexts[i].setText(mMainString[i]);
            mSubTexts[i].setText(mSubString[i]);

            ViewGroup.LayoutParams mBackParam = mBacks[i].getLayoutParams();
            mBackParam.height = remainingHeight;
            mBacks[i].setLayoutParams(mBackParam);

            ViewGroup.LayoutParams mItem1Params = mItem1s[i].getLayoutParams();
            mItem1Params.height = (int) (remainingHeight/2f);
            mItem1s[i].setLayoutParams(mItem1Params);

            ViewGroup.LayoutParams mItem2Params = mItem2s[i].getLayoutParams();
            mItem2Params.height = (int) (remainingHeight/2f);
            mItem2s[i].setLayoutParams(mItem2Params);
        }

    }

    /**
     * Sets up the launch sequence: the toolbar slides in from one toolbar height above, over 500
     * ms, and the card animations are started only when it finishes.
     */
    private void setupAnimations() {

        int mToolbarHeight = getActionBarSize() + mStatusBarHeight + mTabHeight;


        ValueAnimator mToolbarAnim = ObjectAnimator.ofFloat(mToolBar, "translationY", -mToolbarHeight, 0);
        mToolbarAnim.setDuration(500);
        mToolbarAnim.setInterpolator(new AccelerateDecelerateInterpolator());


        //CardAnims
        final ValueAnimator mCardsAnim = getCardAnimations();

        mToolbarAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Becoming visible at start means the toolbar is not seen in its final place
                // before the slide begins.
                mToolBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCardsAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mToolbarAnim.start();

    }

    /**
     * Each card slides up by one workspace height back to its laid-out place. Only card 1's
     * animator is returned. Its start callback starts the other three, so one start() call runs
     * the whole cascade.
     */
    private ValueAnimator getCardAnimations() {

        int displayHeight = utils.getDisplayHeight(getApplicationContext());
        int mToolbarHeight = getActionBarSize() + mStatusBarHeight + mTabHeight;
        int workspace = displayHeight - mToolbarHeight;


        final ValueAnimator mCardAnim2 = ObjectAnimator.ofFloat(mCard2,"translationY",workspace,0);
        mCardAnim2.setDuration(ANIM_DURATION);
        mCardAnim2.setInterpolator(new DecelerateInterpolator());
        // Cards 2, 3 and 4 start 100, 300 and 500 ms after card 1, so they arrive in a staggered
        // order. Each is made visible only when its own delay ends.
        mCardAnim2.setStartDelay(100);
        mCardAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCard2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        final ValueAnimator mCardAnim3 = ObjectAnimator.ofFloat(mCard3,"translationY",workspace,0);
        mCardAnim3.setDuration(ANIM_DURATION);
        mCardAnim3.setInterpolator(new DecelerateInterpolator());
        mCardAnim3.setStartDelay(300);
        mCardAnim3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCard3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        final ValueAnimator mCardAnim4 = ObjectAnimator.ofFloat(mCard4,"translationY",workspace,0);
        mCardAnim4.setDuration(ANIM_DURATION);
        mCardAnim4.setInterpolator(new DecelerateInterpolator());
        mCardAnim4.setStartDelay(500);
        mCardAnim4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCard4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator mCardAnim1 = ObjectAnimator.ofFloat(mCard1,"translationY",workspace,0);
        mCardAnim1.setDuration(ANIM_DURATION);
        mCardAnim1.setInterpolator(new DecelerateInterpolator());
        mCardAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cards 2 to 4 are started from card 1's start callback, so their delays count
                // from the moment card 1 begins.
                mCardAnim2.start();
                mCardAnim3.start();
                mCardAnim4.start();
                mCard1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return mCardAnim1;

    }

    /**
     * Reads the theme's actionBarSize as whole pixels. It returns -1 when the attribute cannot be
     * resolved, which would shrink every height derived from the toolbar size.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        // The TypedArray has to be recycled after reading.
        a.recycle();
        return actionBarSize;
    }

    /**
     * Handles a tap on any card. Tapping an unselected card expands it and shrinks the others.
     * Tapping the open card again collapses all four back to equal heights.
     */
    @OnClick({R.id.card1,R.id.card2,R.id.card3,R.id.card4})
    public void cardClick(final View v) {

        // A tap that arrives while an animation runs is dropped. It only schedules the flag to be
        // cleared 600 ms later, so a stuck flag cannot block later taps forever.
        if(isPrevCardAnimRunning) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPrevCardAnimRunning = false;
                }
            },600);
        }
        else {
            isPrevCardAnimRunning = true;

            int[] cardIds = new int[]{R.id.card1, R.id.card2, R.id.card3, R.id.card4};

            int clickedId = v.getId();

            // Any id other than the first three card ids falls through to index 3.
            final int index;
            if (cardIds[0] == clickedId) index = 0;
            else if (cardIds[1] == clickedId) index = 1;
            else if (cardIds[2] == clickedId) index = 2;
            else index = 3;

            View[] mCardsArray = new View[4];
            mCardsArray[0] = mCard1;
            mCardsArray[1] = mCard2;
            mCardsArray[2] = mCard3;
            mCardsArray[3] = mCard4;

            final View[] mImages = new View[4];
            mImages[0] = mImage1;
            mImages[1] = mImage2;
            mImages[2] = mImage3;
            mImages[3] = mImage4;


            final TextView[] mMainTexts = new TextView[4];
            mMainTexts[0] = mMainText1;
            mMainTexts[1] = mMainText2;
            mMainTexts[2] = mMainText3;
            mMainTexts[3] = mMainText4;

            final TextView[] mSubTexts = new TextView[4];
            mSubTexts[0] = mSubText1;
            mSubTexts[1] = mSubText2;
            mSubTexts[2] = mSubText3;
            mSubTexts[3] = mSubText4;

            final RelativeLayout[] mBacks = {mBack1,mBack2,mBack3,mBack4};

            final List<View> mCardsList = Arrays.asList(mCardsArray);
            final String[] mMainString = getResources().getStringArray(R.array.cust_activity_main_titles);


            // The panel is made visible before any animation runs. Hidden panels are faded to alpha
            // 0 and then made INVISIBLE, so they take no taps.
            mBacks[index].setVisibility(View.VISIBLE);

            int displayHeight = utils.getDisplayHeight(getApplicationContext());
            int displayWidth = utils.getDisplayWidth(getApplicationContext());
            int mToolbarHeight = getActionBarSize() + mStatusBarHeight + mTabHeight;
            final int workspace = displayHeight - mToolbarHeight; // workspace for cards
            // With a workspace of 1560: normal 390, selected 780 and other 260. Note that 780 +
            // 3×260 = 1560, so an expanded layout fills the same space as four equal cards.
            final int normalCardHeight = (int) (workspace / 4f); // initially this amount each card takes
            final int selectedCardHeight = (int) (workspace / 2f); // selected card takes this much space
            final int otherCardHeight = (int) (workspace/6f); //other card takes this space
            final int normalImageHeight = (int) (normalCardHeight / 2f); // this is initial height of main img icon
            final int selectedImageHeight = (int) (selectedCardHeight / 4f);
            final int otherCardScaled = (int) (otherCardHeight * 0.75f);

            // The selected icon moves to the horizontal centre of the screen, one status-bar
            // height plus half an icon below the card's top.
            final float endX = displayWidth/2f;
            final float endY = (normalImageHeight/2f) + mStatusBarHeight;


            // Panel's final y: below the moved icon with two status-bar heights of spacing,
            // matching the panel height set in setupDimensions.
            final float mBackEndY = (mStatusBarHeight*2) + normalImageHeight;

            if(mCardSelected != CARD_SELECTED.NONE) {
                //A card is currently selected: move its image back and fade out its options
                final int lastValue = mCardSelected.getValue();

                // Returns the previous card's icon to its left-margin spot. Its target y is the
                // centre of a card of the height it is about to take: (390+195)/2 = 292.5 when
                // collapsing, or (260+195)/2 = 227.5 when another card opens.
                float lastEndX = (normalImageHeight/2f) + getResources().getDimension(R.dimen.cust_image_margin_left);
                float lastEndY = ((mCardSelected.getValue() == index ? normalCardHeight : otherCardHeight) + normalImageHeight)/2f;

                ArcAnimator putBack = ArcAnimator.createArcShift(mImages[mCardSelected.getValue()],
                        lastEndX,lastEndY,0f, Side.LEFT);
                putBack.setDuration(250);
                putBack.setInterpolator(new AccelerateDecelerateInterpolator());
                putBack.start();

                // The old panel fades out quickly and is then made INVISIBLE. When the same card
                // was tapped again, this is what hides the panel that was just made visible above.
                ObjectAnimator mBackAnim = ObjectAnimator.ofFloat(mBacks[lastValue], "alpha", 1, 0);
                mBackAnim.setDuration(150);
                mBackAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBacks[lastValue].setVisibility(View.INVISIBLE);
                    }
                });
                mBackAnim.start();
            }

            for(int cardPos = 0 ; cardPos < mCardsList.size() ; cardPos++) {

                final int finalCardPos = cardPos;
                // Each card grows or shrinks from its current measured height. All cards go back
                // to normal height when the open card is tapped again; otherwise the tapped card
                // gets selected height and the rest get other height.
                ValueAnimator animator = ValueAnimator.ofInt(mCardsList.get(cardPos).getHeight()
                        , mCardSelected.getValue() == index ? normalCardHeight : (cardPos == index ? selectedCardHeight : otherCardHeight));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // The new height is written into the layout params on every frame, so the
                        // layout is redone as the card grows instead of the card being scaled.
                        ViewGroup.LayoutParams params = mCardsList.get(finalCardPos).getLayoutParams();
                        params.height = (Integer) animation.getAnimatedValue();
                        mCardsList.get(finalCardPos).setLayoutParams(params);

                    }
                });

                if(cardPos == index) {

                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                            // The icon arcs to the right toward the centre spot. It takes 350 ms
                            // after a 100 ms delay, inside the card's 500 ms resize.
                            ArcAnimator arcAnim = ArcAnimator.createArcShift(mImages[finalCardPos],endX,endY,0f, Side.RIGHT);
                            arcAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            arcAnim.setDuration(350);
                            arcAnim.setStartDelay(100);
                            // The panel jumps from the bottom of the display to its final y in 50
                            // ms. It is then made transparent and faded in, so it appears in place
                            // rather than sliding over the other cards.
                            final ObjectAnimator mBackAnim = ObjectAnimator.ofFloat(mBacks[finalCardPos],"y",displayHeight,mBackEndY);
                            mBackAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mBacks[finalCardPos].setAlpha(0f);
                                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mBacks[finalCardPos],"alpha",0f,1f);
                                    fadeAnim.setDuration(500);
                                    fadeAnim.setStartDelay(150);
                                    fadeAnim.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The fade's end clears the busy flag as well, but the
                                            // resize's own end below usually clears it first, at
                                            // about 500 ms.
                                            isPrevCardAnimRunning = false;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            isPrevCardAnimRunning = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    fadeAnim.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            mBackAnim.setDuration(50);
                            // The slide and arc are skipped when the tapped card was already open.
                            // This depends on this start callback running before mCardSelected is
                            // reassigned at the end of cardClick.
                            if(index != mCardSelected.getValue()) {
                                mBackAnim.start();
                                arcAnim.start();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isPrevCardAnimRunning = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isPrevCardAnimRunning = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                // The tapped card's title fades out, and hidden titles on other cards fade back
                // in. Only exact alphas of 0 or 1 match, so a title caught mid-fade is left as it
                // is.
                if(cardPos == index && mMainTexts[cardPos].getAlpha() == 1f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mMainTexts[cardPos],"alpha",1,0);
                    anim.setDuration(300);
                    anim.start();
                }
                else if(cardPos != index && mMainTexts[cardPos].getAlpha() == 0f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mMainTexts[cardPos],"alpha",0,1);
                    anim.setDuration(300);
                    anim.start();
                }
                else if (mCardSelected.getValue() == index && mMainTexts[cardPos].getAlpha() == 0f){
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mMainTexts[cardPos],"alpha",0f,1f);
                    anim.setDuration(300);
                    anim.start();
                }

                ObjectAnimator mSubTextAnimator = ObjectAnimator.ofFloat(mSubTexts[cardPos],"alpha",1,0);
                mSubTextAnimator.setDuration(300);

                // Subtitles fade out on every card when the first card opens and fade back in on
                // every card when the open card is collapsed. Switching straight from one open
                // card to another leaves them hidden.
                if(mCardSelected == CARD_SELECTED.NONE) {
                    mSubTextAnimator.start();
                } else if (mCardSelected.getValue() == index){
                    ObjectAnimator.ofFloat(mSubTexts[cardPos],"alpha",0,1).start();
                }

                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();



            }

            // Toggles the selection: tapping the open card clears it to NONE, and any other tap
            // makes the tapped card the selected one.
            mCardSelected = mCardSelected.getValue() == index ? CARD_SELECTED.NONE : mCardSelected.getEnum(index);
        }

    }

    //General Item
    @OnClick(R.id.back_layout1_item1)
    public void layout1Item1Click(View v) {
        // This row opens its screen directly, with no reveal and no result, so lastCX and lastCY
        // are left unchanged.
        startActivity(new Intent(v.getContext(), GesturePickActivity.class));
    }

    @OnClick(R.id.back_layout1_item2)
    public void layout1Item2Click(View v) {
        Intent intent = new Intent(v.getContext(), GesturesEditActivity.class);
        // The last argument is not read by activityOpenAnimation.
        activityOpenAnimation(v,intent,REQ_CUST_SIDEBAR,0);
    }

    //Favourites
    @OnClick(R.id.back_layout2_item1)
    public void layout2Item1Click(View v) {
        activityOpenAnimation(v,new Intent(v.getContext(), FavListPicker.class),REQ_ADD_FAVS,1);
    }

    @OnClick(R.id.back_layout2_item2)
    public void layout2Item2Click(View v) {
        // This row shows the icon-pack dialog in place instead of opening a screen.
        utils.showIconPacksDialog(v.getContext()).show();
    }

    //Styling
    @OnClick(R.id.back_layout3_item1)
    public void layout3Item1Click(View v) {
        activityOpenAnimation(v,new Intent(v.getContext(), StyleSelectorActivity.class),REQ_STYLING,2);
    }

    @OnClick(R.id.back_layout3_item2)
    public void layout3Item2Click(View v) {
        activityOpenAnimation(v,new Intent(v.getContext(), MoreStyling.class),REQ_MORE_STYLING,2);
    }

    //Misc
    @OnClick(R.id.back_layout4_item1)
    public void layout4Item1Click(View v) {
        activityOpenAnimation(v,new Intent(v.getContext(), AdvancedOptions.class),REQ_MISC,3);
    }

    @OnClick(R.id.back_layout4_item2)
    public void layout4Item2Click(View v) {

    }

    //Back Click
    @OnClick(R.id.back)
    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Records where inside an option row the finger went down. It returns false so the event is
     * not consumed and the click handler still runs, using these coordinates.
     */
    @OnTouch({R.id.back_layout1_item1, R.id.back_layout1_item2
            ,R.id.back_layout2_item1, R.id.back_layout2_item2
            ,R.id.back_layout3_item1, R.id.back_layout3_item2
            ,R.id.back_layout4_item1, R.id.back_layout4_item2})
    public boolean touchEvent(View v, MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        return false;
    }

    /**
     * Grows mFiller from the tap point to full cover, then starts the target activity for a result
     * once the reveal ends.
     */
    public void activityOpenAnimation(View view, Intent intent, final int reqCode, int layoutNum) {


        int[] pos = utils.getPositionOnScreen(view);


        // The reveal centre is the view position returned by utils.getPositionOnScreen plus the
        // touch offset recorded by touchEvent. It is saved so onActivityResult can close the
        // reveal toward the same point.
        lastCX = (int) (pos[0] + touchX);
        lastCY = (int) (pos[1] + touchY);

        // The radius reaches the farthest corner of mFiller. Example: a 1080×1920 filler with a
        // centre of (300, 1500) gives dx 780, dy 1500 and a radius of about 1690.6.
        int dx = Math.max(lastCX, mFiller.getWidth() - lastCX);
        int dy = Math.max(lastCY, mFiller.getHeight() - lastCY);
        float finalRadius = (float) Math.hypot(dx, dy);

        android.animation.Animator anim =
                ViewAnimationUtils.createCircularReveal(mFiller, lastCX,lastCY, 0, finalRadius);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                mFiller.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The activity starts only after the filler covers the screen. If the reveal is
                // cancelled, onAnimationEnd still runs under the Android animator contract and the
                // activity still opens.
                startActivityForResult(intent,reqCode);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });

        anim.start();
    }

    /**
     * Runs the opening reveal in reverse for every returning request, whatever its code or result,
     * after a 300 ms delay. It hides the filler once the circle reaches zero.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int displayWidth = utils.getDisplayWidth(getApplicationContext());
        int displayHeight = utils.getDisplayHeight(getApplicationContext());

        int cx,cy;
        // Without a recorded reveal centre, the circle closes toward the middle of the display.
        if(lastCX == -1) cx = (int) (displayWidth/2f);
        else cx = lastCX;
        if(lastCY == -1) cy = (int) (displayHeight/2f);
        else cy = lastCY;

        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        android.animation.Animator anim =
                ViewAnimationUtils.createCircularReveal(mFiller,cx, cy, finalRadius, 0);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setStartDelay(300);
        anim.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The filler is set to GONE so it stops covering the cards and taking touches once
                // the circle has closed.
                mFiller.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });

        anim.start();
    }

    /**
     * Maps the expanded card to its array index (0 to 3), with NONE as -1 when no card is open;
     * cardClick compares getValue() with the tapped index and uses getEnum to store the new
     * selection.
     */
    enum CARD_SELECTED {

        CARD1(0),CARD2(1),CARD3(2),CARD4(3),NONE(-1);

        private final int value;

        CARD_SELECTED(int value) {
            this.value = value;
        }

        public int getValue() { return value; }

        /**
         * The result does not depend on the constant it is called on, so cardClick can call it
         * even on NONE. Positions outside 0 to 3 map to NONE.
         */
        public CARD_SELECTED getEnum(int position) {

            switch (position) {
                case 0:
                    return CARD1;
                case 1:
                    return CARD2;
                case 2:
                    return CARD3;
                case 3:
                    return CARD4;
                default:
                    return NONE;
            }
        }
    }

}
