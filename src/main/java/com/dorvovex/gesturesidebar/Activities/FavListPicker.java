/*
 * Shows a checkbox list of the apps returned by utils.getAllApps, with a search field that filters
 * it. The entry is staged in three steps: a circular reveal of the filler from the screen centre,
 * a slide up to the toolbar's height, then a toolbar elevation rise with the title and progress
 * fading in. The app list loads on an AsyncTask at the same time. Whichever finishes last, the
 * load or the entry, makes the list and search visible, using mAnimState and mList as shared
 * state. Back presses are accepted only in ENTERED, which plays the entry in reverse and finishes
 * only once the state reaches EXIT_DONE.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.hanks.library.AnimateCheckBox;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dorvovex.gesturesidebar.Adapters.SearchAdapter;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Listeners.RecyclerItemClick;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class FavListPicker extends AppCompatActivity implements TextWatcher {

    /**
     * Filled by ButterKnife.bind in onCreate, so none of these may be touched before that call.
     */
    @BindView(R.id.filler)              RelativeLayout mFiller;
    @BindView(R.id.toolbar)             CardView mToolbar;
    @BindView(R.id.title_parent)        RelativeLayout mTitleParent;
    @BindView(R.id.search)              MaterialEditText mSearch;
    @BindView(R.id.list_parent)         RelativeLayout mListParent;
    @BindView(R.id.list)                RecyclerView mRecyclerView;
    @BindView(R.id.progress)            SpinKitView mProgress;

    /**
     * Pixel sizes read from dimension resources at bind time; the first two feed the toolbar
     * height formula and the last two bound the elevation animation.
     */
    @BindDimen(R.dimen.search_bar_height)       int mSearchBarHeight;
    @BindDimen(R.dimen.status_bar_height)       int mStatusBarHeight;
    @BindDimen(R.dimen.card_min_elevation)      int mCardMinElevation;
    @BindDimen(R.dimen.card_max_elevation)      int mCardMaxElevation;

    /**
     * mAnimState moves ENTERING, ENTERED, EXITTING, EXIT_DONE. onBackPressed and the list-reveal
     * logic both branch on it.
     */
    enum ANIMATION_STATE {
        ENTERING,
        ENTERED,
        EXITTING,
        EXIT_DONE
    }

    Utils utils = new Utils();
    DatabaseHelper dbHelper;
    /**
     * Starts in ENTERING, so a back press before the entry animation completes is ignored.
     */
    ANIMATION_STATE mAnimState = ANIMATION_STATE.ENTERING;
    /**
     * Receives a copy of the loaded apps and is passed to doSearch on every text change as the
     * unfiltered source set.
     */
    private List<App> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so R.anim.no_animation is used for this launch instead of
        // the default window transition.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list_picker);
        // Must run before the setup calls below, because they read bound views and dimensions.
        ButterKnife.bind(this);
        dbHelper = new DatabaseHelper(this);
        setupDimentions();
        setupTransitions();
        setupCallBacks();
        initRecyclerView();
    }

    private void setupDimentions() {
        // Toolbar height is the action bar size plus search bar and status bar heights, e.g. 168 +
        // 144 + 72 = 384 px. The same sum is recomputed in both animations so the filler lines up
        // with this toolbar.
        int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusBarHeight;
        ViewGroup.LayoutParams mToolbarParams = mToolbar.getLayoutParams();
        mToolbarParams.height = mToolbarHeight;
        mToolbar.setLayoutParams(mToolbarParams);

        // Search field gets two thirds of the display width, e.g. 1080 / 1.5 = 720 px.
        int mSearchWidth = (int) (utils.getDisplayWidth(getApplicationContext()) / 1.5f);
        ViewGroup.LayoutParams mSearchParams = mSearch.getLayoutParams();
        mSearchParams.width = mSearchWidth;
        mSearch.setLayoutParams(mSearchParams);
    }

    private void setupTransitions() {
        // Posting defers the reveal until after the first layout pass, so mFiller has a non-zero
        // width and height for the radius calculation.
        mFiller.post(new Runnable() {
            @Override
            public void run() {
                showEnterAnimation();
            }
        });
    }

    private void setupCallBacks() {
        mSearch.addTextChangedListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The app query runs off the UI thread. onPostExecute runs back on the UI thread, where
        // views may be touched.
        new AsyncTask<Void, Void, List<App>>() {
            @Override
            protected List<App> doInBackground(Void... voids) {
                return utils.getAllApps(getApplicationContext());
            }

            @Override
            protected void onPostExecute(List<App> list) {
                super.onPostExecute(list);
                // Clearing first means a repeated load replaces the set instead of appending
                // duplicates.
                mList.clear();
                mList.addAll(list);
                // The adapter holds the loaded list itself, while mList keeps a separate copy for
                // searching. Checkboxes are then enabled on the rows.
                mRecyclerView.setAdapter(new SearchAdapter(FavListPicker.this, list, itemClick));
                ((SearchAdapter) mRecyclerView.getAdapter()).setCheckbox(true);

                // If the entry has already finished, the list is shown here; otherwise the end of
                // the elevation animation shows it.
                if (mAnimState == ANIMATION_STATE.ENTERED) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSearch.setVisibility(View.VISIBLE);
                }
                mProgress.setVisibility(View.INVISIBLE);
            }
        }.execute();

    }

    /**
     * Only flips the AnimateCheckBox inside the tapped row; position and app are not used here.
     */
    RecyclerItemClick itemClick = new RecyclerItemClick() {
        @Override
        public void onItemClick(View v, int position, App app) {
            AnimateCheckBox checkBox = (AnimateCheckBox) v.findViewById(R.id.checkbox);
            checkBox.setChecked(!checkBox.isChecked());
        }
    };

    /**
     * Resolves the theme's actionBarSize attribute to pixels, returning -1 if the attribute is not
     * found.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        // The TypedArray is recycled once the single value has been read.
        a.recycle();
        return actionBarSize;
    }

    /**
     * Routes through onBackPressed so the on-screen back button obeys the same animation-state
     * gate as the system back key.
     */
    @OnClick(R.id.back)
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The cast assumes the adapter set in onPostExecute is present; mSearch is only made visible
     * in code after that. Scrolling to position 0 keeps the top of each new result set in view.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((SearchAdapter) mRecyclerView.getAdapter()).doSearch(s.toString(), mList);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Reveals the filler from the screen centre, slides it up to the toolbar's height,
    // then raises the toolbar elevation while fading in the title and progress.
    private void showEnterAnimation() {
        // Reveal radius is the distance from the screen centre to the farthest corner of the
        // filler. For a 1080x1920 filler: cx=540, cy=960, dx=540, dy=960, radius = hypot(540, 960)
        // ≈ 1101.
        int displayWidth = utils.getDisplayWidth(this);
        int displayHeight = utils.getDisplayHeight(this);
        int cx = (int) (displayWidth / 2f);
        int cy = (int) (displayHeight / 2f);
        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);
        // The reveal uses a platform android.animation.Animator, while the later steps use
        // nineoldandroids animators, so each listener must be of the matching library's type.
        Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0, finalRadius);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {
                mFiller.setVisibility(View.VISIBLE);
                mAnimState = ANIMATION_STATE.ENTERING;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusBarHeight;
                // Negative offset that lifts the filler so its bottom edge ends at the toolbar's
                // bottom, e.g. 384 - 1920 = -1536 when the filler spans the display height.
                int transY = mToolbarHeight - displayHeight;
                ValueAnimator valueAnimator = ObjectAnimator.ofFloat(mFiller, "translationY", 0, transY);
                valueAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        // Animates elevation from min to max. Each frame's value is also mapped
                        // through utils.changeRange from that range to 0..1 and used as alpha for
                        // the title and progress.
                        ValueAnimator anim = ValueAnimator.ofFloat(mCardMinElevation, mCardMaxElevation);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float oldValue = (float) animation.getAnimatedValue();
                                float newValue = utils.changeRange(oldValue, mCardMinElevation, mCardMaxElevation, 0, 1);
                                mToolbar.setCardElevation(oldValue);
                                mTitleParent.setAlpha(newValue);
                                mProgress.setAlpha(newValue);
                            }
                        });
                        anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                                // Views are made visible at the start so they fade in from alpha 0
                                // rather than popping in at the end.
                                mToolbar.setVisibility(View.VISIBLE);
                                mTitleParent.setVisibility(View.VISIBLE);
                                mProgress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                // The filler is hidden once the toolbar has taken its place.
                                mFiller.setVisibility(View.INVISIBLE);

                                // ENTERED enables back handling and lets onPostExecute reveal the
                                // list directly if it arrives later.
                                mAnimState = ANIMATION_STATE.ENTERED;

                                // If the load already finished, the list is shown now; with an
                                // empty list, the progress view stays up and the list stays
                                // hidden.
                                if (mList != null && !mList.isEmpty()) {
                                    mProgress.setVisibility(View.INVISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mSearch.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        });
                        anim.setDuration(500);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                    }
                });
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        });
        animator.start();
    }

    // Reverse of the enter animation; finishes by calling onBackPressed() in the EXIT_DONE state.
    private void showExitTransition() {
        final int displayHeight = utils.getDisplayHeight(this);
        final int displayWidth = utils.getDisplayWidth(this);

        // Runs the elevation step in reverse: 1 to 0 drives the title and list alpha, and the same
        // value is mapped onto the min..max elevation range.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float newValue = utils.changeRange(value, 0, 1, mCardMinElevation, mCardMaxElevation);
                mToolbar.setCardElevation(newValue);
                mTitleParent.setAlpha(value);
                mRecyclerView.setAlpha(value);
            }
        });
        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // The filler still carries its translationY from the entry, so it reappears at the
                // toolbar position. EXITTING makes further back presses no-ops.
                mFiller.setVisibility(View.VISIBLE);
                mAnimState = ANIMATION_STATE.EXITTING;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mToolbar.setVisibility(View.INVISIBLE);
                mTitleParent.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);

                int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusBarHeight;
                int transY = mToolbarHeight - displayHeight;

                // Slides the filler from the toolbar position back to its untranslated place,
                // mirroring the entry slide.
                ValueAnimator anim = ObjectAnimator.ofFloat(mFiller, "translationY", transY, 0);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        // Same farthest-corner radius as the entry, but the reveal shrinks from
                        // that radius to 0 over 300 ms.
                        int cx = (int) (displayWidth / 2f);
                        int cy = (int) (displayHeight / 2f);
                        int dx = Math.max(cx, mFiller.getWidth() - cx);
                        int dy = Math.max(cy, mFiller.getHeight() - cy);
                        float initRadius = (float) Math.hypot(dx, dy);
                        Animator anim = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, initRadius, 0);
                        anim.setDuration(300);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mFiller.setVisibility(View.INVISIBLE);
                                // The state must become EXIT_DONE before onBackPressed is called,
                                // or the override would ignore the call instead of passing it to
                                // super.
                                mAnimState = ANIMATION_STATE.EXIT_DONE;
                                onBackPressed();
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

        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back presses in ENTERING or EXITTING fall through both branches and are ignored.
        if (mAnimState == ANIMATION_STATE.ENTERED) {
            showExitTransition();
        } else if (mAnimState == ANIMATION_STATE.EXIT_DONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Also sets R.anim.no_animation when the activity is paused, so the custom exit is not
        // followed by a default window transition.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }
}
