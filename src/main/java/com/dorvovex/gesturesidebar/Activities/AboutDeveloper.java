/*
 * Shows an animated "about the developer" screen. A header image, a title block and a sliding-up
 * panel are sized from the display height. The image slides in on entry and back out on exit,
 * while the panel and title track its position through update listeners. Expanding the panel swaps
 * the share/rate buttons for a three-page pager (contact, reports, more apps) with a circular
 * reveal. The pager's list adapters read the three lists filled in setupViewPager. mAnimState
 * gates back presses so the exit animation runs once before the activity is finished.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Indicator.Indicator;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class AboutDeveloper extends AppCompatActivity implements SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Filled once in setupViewPager and read by listAdapter according to its mode: 0 uses the
     * contact list, 1 the reports list and 2 the apps list.
     */
    List<App> mContactList = new ArrayList<>();
    List<App> mReportsList = new ArrayList<>();
    List<App> mAppsList = new ArrayList<>();
    @BindView(R.id.indicator1)
    IndicatorView mIndicator;
    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarHeight;
    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;
    @BindView(R.id.share_icon)
    ShineButton mShareIcon;
    @BindView(R.id.rate_icon)
    ShineButton mRateIcon;
    @BindView(R.id.image)
    ImageView mMainImage;
    @BindView(R.id.title_parent)
    RelativeLayout mTitleParent;
    @BindView(R.id.bottom_parent)
    RelativeLayout mBottomParent;
    @BindView(R.id.app_title)
    RelativeLayout mAppTitleParent;
    @BindView(R.id.filler)
    View mFiller;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.strip)
    NavigationTabStrip mStrip;
    @BindView(R.id.app_name)
    TextView mAppName;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.sliding_panel)
    SlidingUpPanelLayout mSlidingPanel;
    @BindView(R.id.main_image_parent)
    RelativeLayout mMainImageParent;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.fab_parent)
    RelativeLayout mFabParent;
    @BindView(R.id.close)
    FloatingActionButton mClose;
    @BindDimen(R.dimen.close_fab_size)
    int mFabSize;


    @BindString(R.string.app_name)
    String mAppLabel;
    Utils utils = new Utils();
    /**
     * Starts as ENTERING, so a back press before the enter animation finishes does nothing (see
     * onBackPressed).
     */
    ANIM_STATE mAnimState = ANIM_STATE.ENTERING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the system open transition with R.anim.no_animation, so only the custom enter
        // animation is seen.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_developer);
        // Must come before the setup calls, because each of them uses the bound views and
        // dimensions.
        ButterKnife.bind(this);
        setupTransitions();
        setupDimensions();
        setupCallBacks();
        setupAppTitle();
        setupViewPager();
    }

    private void setupTransitions() {
        showEnterAnimation();
    }

    /**
     * Splits the display height: 40% for the image, 15% each for the two title blocks, and the
     * rest for the collapsed panel. With a 2000 px display that gives imageHeight 800, titleHeight
     * 300, apptitleHeight 300 and panelHeight 2000 - 800 - 300 - 300 = 600.
     */
    private void setupDimensions() {
        int displayHeight = utils.getDisplayHeight(getApplicationContext());
        int displayWidth = utils.getDisplayWidth(getApplicationContext());
        int imageHeight = (int) (displayHeight * .4f);
        int titleHeight = (int) (displayHeight * .15f);
        int apptitleHeight = titleHeight;
        int panelHeight = displayHeight - imageHeight - titleHeight - apptitleHeight;

        // Main Image
        ViewGroup.LayoutParams imageParentParams = mMainImageParent.getLayoutParams();
        imageParentParams.height = imageHeight;
        mMainImageParent.setLayoutParams(imageParentParams);
        ViewGroup.LayoutParams imageParams = mMainImage.getLayoutParams();
        imageParams.height = imageHeight;
        mMainImage.setLayoutParams(imageParams);
        ViewGroup.LayoutParams avatarParams = mAvatar.getLayoutParams();
        // The avatar takes half the image height, e.g. 400 px for an 800 px image.
        avatarParams.height = (int) (imageHeight / 2f);
        mAvatar.setLayoutParams(avatarParams);

        // Title App Name and Developer
        ViewGroup.LayoutParams titleParams = mTitleParent.getLayoutParams();
        titleParams.height = titleHeight;
        mTitleParent.setLayoutParams(titleParams);

        // App Name and Version Parent
        ViewGroup.LayoutParams appTitleParams = mAppTitleParent.getLayoutParams();
        appTitleParams.height = apptitleHeight;
        mAppTitleParent.setLayoutParams(appTitleParams);

        // Buttons contact App
        ViewGroup.LayoutParams buttonParams = mButtonContainer.getLayoutParams();
        buttonParams.height = panelHeight;
        mButtonContainer.setLayoutParams(buttonParams);
        // Icons are square and fit both ways: on a 1080 x 2000 display, min(1080/6 = 180, 600/4 =
        // 150) gives 150 px.
        int iconSize = (int) Math.min((displayWidth / 6f), (panelHeight / 4f));
        ViewGroup.LayoutParams mShareParams = mShareIcon.getLayoutParams();
        mShareParams.height = iconSize;
        mShareParams.width = iconSize;
        mShareIcon.setLayoutParams(mShareParams);
        ViewGroup.LayoutParams mRateParams = mRateIcon.getLayoutParams();
        mRateParams.height = iconSize;
        mRateParams.width = iconSize;
        mRateIcon.setLayoutParams(mRateParams);
        ViewGroup.LayoutParams fabParentParams = mFabParent.getLayoutParams();
        fabParentParams.height = panelHeight;
        mFabParent.setLayoutParams(fabParentParams);

        // Indicator
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                mIndicator.setDirection(Indicator.ARROW_DIRECTION.ARROW_UP);
            }
        });
        mIndicator.setTranslationY(mStatusBarHeight / 2f);
        // Puts the close button at the bottom of the collapsed panel area, half a status bar above
        // its lower edge.
        mClose.setTranslationY(panelHeight - mFabSize - (mStatusBarHeight / 2f));


        // Set alphas.
        mFabParent.setAlpha(1f);
        mButtonContainer.setAlpha(1f);
        mBottomParent.setAlpha(0f);

        // Panel
        mSlidingPanel.setPanelHeight(panelHeight);
        mSlidingPanel.setShadowHeight(0);
    }

    private void setupCallBacks() {
        mSlidingPanel.addPanelSlideListener(this);
    }

    private void setupAppTitle() {
        mAppName.setText(mAppLabel);
        // The version shown is a fixed literal, not read from the package.
        mAppVersion.setText("2.0");
    }

    /**
     * Each App's third field means something different in each list: a Utils.CONTACT_DEV name for
     * contacts, a Keys report value for reports and a package id for apps. listAdapter's click
     * handler reads it accordingly.
     */
    private void setupViewPager() {
        mContactList.add(new App("Email", R.drawable.ic_send, Utils.CONTACT_DEV.GMAIL.toString()));
        mContactList.add(new App("Google Plus", R.drawable.ic_google_plus, Utils.CONTACT_DEV.GPLUS.toString()));
        mContactList.add(new App("Facebook", R.drawable.ic_facebook, Utils.CONTACT_DEV.FACEBOOK.toString()));
        mContactList.add(new App("Twitter", R.drawable.ic_twitter, Utils.CONTACT_DEV.TWITTER.toString()));

        mReportsList.add(new App("Queries", R.drawable.ic_queries, Keys.QUESTIONS));
        mReportsList.add(new App("Issues", R.drawable.ic_issue, Keys.ISSUES));
        mReportsList.add(new App("Suggestions", R.drawable.ic_suggestions, Keys.SUGGESTIONS));

        mAppsList.add(new App("Circle Sidebar", R.raw.circlesidebar, "com.example.circlesidebar"));
        mAppsList.add(new App("Circle Sidebar Pro", R.raw.circlesidebar, "com.example.circlesidebarpro"));
        mAppsList.add(new App("Control  Center", R.raw.controlcenter, "com.example.controlcenter"));
        mAppsList.add(new App("Control  Center Pro", R.raw.controlcenter, "com.example.controlcenterpro"));

        mPager.setAdapter(new pagerAdapter());
        // The three titles must stay in the same order as the three pages built by pagerAdapter.
        mStrip.setTitles("CONTACT", "REPORTS", "MORE");
        mStrip.setViewPager(mPager);
    }

    /**
     * The share action runs 350 ms after the tap, through a Handler bound to the thread handling
     * the click.
     */
    @OnClick(R.id.share_icon)
    public void shareIconClick(View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                utils.share(getApplicationContext());
            }
        }, 350);
    }

    /**
     * Same 350 ms delay as share. It passes this app's own package name to utils.playstore.
     */
    @OnClick(R.id.rate_icon)
    public void rateIconClick(View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                utils.playstore(getApplicationContext(), getPackageName());
            }
        }, 350);
    }

    /**
     * Goes through onBackPressed, so the close button gets the same exit animation and state
     * checks as the back key.
     */
    @OnClick(R.id.close)
    public void closeClick(View v) {
        onBackPressed();
    }


    /**
     * slideOffset runs from 0 when collapsed to 1 when expanded. The buttons and FAB fade out as
     * the bottom area fades in: at offset 0.25 they are at alpha 0.75 and the bottom area at 0.25.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        mButtonContainer.setAlpha(1f - slideOffset);
        mFabParent.setAlpha(1f - slideOffset);
        mBottomParent.setAlpha(slideOffset);
    }

    /**
     * Uses state changes to swap the panel's content. Any state other than EXPANDED shows the
     * buttons and hides the pager. EXPANDED hides the buttons and reveals the pager. The close
     * button shrinks when dragging starts from collapsed and grows back when the panel returns to
     * collapsed.
     */
    @Override
    public void onPanelStateChanged(View panel,
                                    SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {

        mIndicator.setDirection(newState == SlidingUpPanelLayout.PanelState.COLLAPSED ?
                Indicator.ARROW_DIRECTION.ARROW_UP :
                Indicator.ARROW_DIRECTION.ARROW_CENTER);

        // Resets the pager and filler whenever the panel leaves EXPANDED, so the reveal below
        // starts from a hidden filler the next time.
        if (newState != SlidingUpPanelLayout.PanelState.EXPANDED) {
            mFiller.setVisibility(View.INVISIBLE);
            mPager.setVisibility(View.INVISIBLE);
            mButtonContainer.setVisibility(View.VISIBLE);
            mFabParent.setVisibility(View.VISIBLE);
        }

        // Shrinks the close button to scale 0 over 100 ms as soon as the user starts dragging up
        // from the collapsed state.
        if (newState == SlidingUpPanelLayout.PanelState.DRAGGING &&
                previousState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mClose.setScaleX(value);
                    mClose.setScaleY(value);
                }
            });
            anim.setDuration(100);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }

        // Restores the close button to full scale when a drag ends back in the collapsed state.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED &&
                previousState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mClose.setScaleX(value);
                    mClose.setScaleY(value);
                }
            });
            anim.setDuration(100);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }

        // The reveal starts at the top centre of the filler. Its radius reaches the farthest
        // corner: with a 1080 x 1200 filler, cx = 540, dx = max(540, 540) = 540, dy = max(0, 1200)
        // = 1200, giving a radius of about 1316.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mButtonContainer.setVisibility(View.INVISIBLE);
            mFabParent.setVisibility(View.INVISIBLE);

            int displayWidth = utils.getDisplayWidth(getApplicationContext());
            int cx = (int) (displayWidth / 2f);
            int cy = 0;
            int dx = Math.max(cx, mFiller.getWidth() - cx);
            int dy = Math.max(cy, mFiller.getHeight() - cy);
            float finalRadius = (float) Math.hypot(dx, dy);

            // The filler must be visible before the reveal is created and started, or the animated
            // clip has nothing to show.
            mFiller.setVisibility(View.VISIBLE);
            Animator anim = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0, finalRadius);
            anim.setDuration(300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mFiller.setVisibility(View.VISIBLE);
                }

                // The pager appears only after the reveal completes, so the lists are not drawn
                // over a half-revealed background.
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPager.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();

        }
    }

    /**
     * The image slides down from -imageHeight to 0 over 600 ms. Each frame moves the panel and
     * fades in the title from the same animated value, so the three stay in step. This panelHeight
     * leaves out the app-title block: 2000 - 800 - 300 = 900 for a 2000 px display.
     */
    private void showEnterAnimation() {
        final int displayHeight = utils.getDisplayHeight(getApplicationContext());
        final int imageHeight = (int) (displayHeight * .4f);
        final int titleHeight = (int) (displayHeight * .15f);
        final int panelHeight = displayHeight - imageHeight - titleHeight;
        ValueAnimator transAnim = ObjectAnimator.ofFloat(mMainImageParent, "translationY",
                new float[]{-imageHeight, 0f});
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // The first two numbers give the animator's range and the last two the panel's
                // translation. The start value -imageHeight is paired with panelHeight (panel
                // pushed down) and the end value 0 with 0 (panel in place).
                float newVal = utils.changeRange(val, -imageHeight, 0f, panelHeight, 0f);
                // Pairs the same range with alpha 0 at -imageHeight and alpha 1 at 0, so the title
                // is fully shown when the image lands.
                float newAlphaVal = utils.changeRange(val, -imageHeight, 0f, 0f, 1f);
                ViewHelper.setTranslationY(mSlidingPanel, newVal);
                ViewHelper.setAlpha(mTitleParent, newAlphaVal);
            }
        });
        transAnim.setDuration(600);
        transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        transAnim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                mAnimState = ANIM_STATE.ENTERING;
                // Hidden during the slide-in. It is scaled in only after the main animation ends.
                mClose.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {


                // Pops the close button in from scale 0 to 1 over 300 ms once the image has
                // landed.
                ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mClose.setScaleX(value);
                        mClose.setScaleY(value);
                    }
                });
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        mClose.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        // Only here does the screen reach ENTERED, the state in which
                        // onBackPressed starts the exit.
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
        transAnim.start();

    }

    /**
     * The reverse of showEnterAnimation. The image slides up to -imageHeight while the panel moves
     * down by panelHeight and the title fades to 0. When it ends, onBackPressed is called again.
     */
    private void showExitAnimation() {
        final int displayHeight = utils.getDisplayHeight(getApplicationContext());
        final int imageHeight = (int) (displayHeight * .4f);
        final int titleHeight = (int) (displayHeight * .15f);
        final int panelHeight = displayHeight - imageHeight - titleHeight;
        ValueAnimator transAnim = ObjectAnimator.ofFloat(mMainImageParent, "translationY",
                new float[]{0f, -imageHeight});
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // The value runs from 0 to -imageHeight here, so the range arguments are reversed
                // compared with the enter animation.
                float newVal = utils.changeRange(val, 0f, -imageHeight, 0f, panelHeight);
                float newAlphaVal = utils.changeRange(val, 0f, -imageHeight, 1f, 0f);
                ViewHelper.setTranslationY(mSlidingPanel, newVal);
                ViewHelper.setAlpha(mTitleParent, newAlphaVal);
            }
        });
        transAnim.setDuration(600);
        transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        transAnim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Setting EXITING at once makes further back presses or close taps do nothing
                // while the exit runs.
                mAnimState = ANIM_STATE.EXITING;
                // Shrinks the close button to scale 0 over 250 ms, finishing before the 600 ms
                // slide.
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mClose.setScaleX(value);
                        mClose.setScaleY(value);
                    }
                });
                anim.setDuration(250);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.start();

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // EXITED must be set before calling onBackPressed, so that the call reaches super
                // and finishes the activity instead of looping.
                mAnimState = ANIM_STATE.EXITED;
                onBackPressed();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        transAnim.start();

    }

    /**
     * ENTERED starts the exit animation and EXITED performs the real back action. ENTERING and
     * EXITING drop the press, so an animation in progress is never interrupted.
     */
    @Override
    public void onBackPressed() {
        if (mAnimState == ANIM_STATE.ENTERED) {
            showExitAnimation();
        } else if (mAnimState == ANIM_STATE.EXITED) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Suppresses the system transition when the activity leaves the foreground, because the
        // exit animation has already played.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }

    /**
     * A list adapter whose contents come from one of the activity's three lists, chosen by mode.
     * The pager passes its page position as the mode. It is built with no backing array, so
     * getItem and getCount supply all of its data.
     */
    public class listAdapter extends ArrayAdapter<App> {

        /**
         * Expected to be 0, 1 or 2. Any other value makes getCount return 0 and getItem return
         * null.
         */
        int mode = -1;

        public listAdapter(int position) {
            super(AboutDeveloper.this, 0);
            mode = position;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated for every call, and the passed convertView is not used.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.about_developer_list_item, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView name = (TextView) view.findViewById(R.id.name);
            final App app = getItem(position);
            icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), app.icon, null));
            name.setText(app.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the page. Contacts turn the stored string back into a
                    // CONTACT_DEV value for utils.contactDev. Reports open ReportActivity with the
                    // stored key as an extra. Apps pass the stored package id to utils.playstore.
                    switch (mode) {
                        case 0: {
                            utils.contactDev(
                                    getApplicationContext(),
                                    utils.getContactDevEnum(app.packageName));
                            break;
                        }
                        case 1: {
                            startActivity(new Intent(AboutDeveloper.this, ReportActivity.class).putExtra(Keys.REPORT_EXTRA_KEY, app.packageName));
                            break;
                        }
                        case 2: {
                            utils.playstore(getApplicationContext(), app.packageName);
                            break;
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Looks up the row directly in the list chosen by mode. The position must be below
         * getCount, or List.get throws.
         */
        @Nullable
        @Override
        public App getItem(int position) {
            App app = null;
            switch (mode) {
                case 0:
                    app = mContactList.get(position);
                    break;
                case 1:
                    app = mReportsList.get(position);
                    break;
                case 2:
                    app = mAppsList.get(position);
                    break;
            }
            return app;
        }

        @Override
        public int getCount() {
            int c = 0;
            switch (mode) {
                case 0:
                    c = mContactList.size();
                    break;
                case 1:
                    c = mReportsList.size();
                    break;
                case 2:
                    c = mAppsList.size();
                    break;
            }
            return c;
        }
    }

    /**
     * Moves in the order ENTERING, ENTERED, EXITING, EXITED. The first two are set by
     * showEnterAnimation and the last two by showExitAnimation.
     */
    enum ANIM_STATE {ENTERING, ENTERED, EXITING, EXITED;}

    /**
     * Builds the three pager pages. Each one gets a heading and a ListView backed by a listAdapter
     * whose mode is the page position.
     */
    public class pagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at three, matching the three strip titles and the three lists.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater
                    .from(getApplicationContext())
                    .inflate(R.layout.about_developer_pager_item, container, false);
            TextView mainText = (TextView) view.findViewById(R.id.main_text);
            TextView subText = (TextView) view.findViewById(R.id.sub_text);
            ListView list = (ListView) view.findViewById(R.id.list);
            switch (position) {
                case 0: {
                    mainText.setText("Contact");
                    subText.setText(" the developer");
                    break;
                }
                case 1: {
                    mainText.setText("Report");
                    subText.setText(" to the developer");
                    break;
                }
                case 2: {
                    mainText.setText("Other");
                    subText.setText(" Apps from developer");
                    break;
                }
            }
            list.setAdapter(new listAdapter(position));
            // ViewPager expects the adapter to add the page to the container itself. destroyItem
            // removes the same view again.
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A single list row: its label, the drawable or raw resource id used for its icon, and a
     * page-specific string kept in packageName.
     */
    public class App {
        String name;
        int icon;
        String packageName;

        public App(String name, int icon, String packageName) {
            this.name = name;
            this.icon = icon;
            this.packageName = packageName;
        }
    }
}
