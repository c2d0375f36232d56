/*
 * Full-screen picker that binds a drawn gesture to an installed app: it loads apps in the
 * background into a searchable list, opens a drawing panel when an app is tapped, checks the
 * gesture's length and its similarity to the stored gestures, and writes accepted ones to the
 * database. Each screen change is a chain of animations, each started from the previous one's end
 * callback, that moves a shared filler view between covering the screen and sitting at toolbar
 * size. The mAnimState field is advanced by those callbacks and read by the tap, done and back
 * handlers and by the list loader to decide what may run next.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dorvovex.gesturesidebar.Adapters.SearchAdapter;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.CustomGetureOverlayView;
import com.dorvovex.gesturesidebar.UI.Listeners.RecyclerItemClick;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GestureAppPickerList extends AppCompatActivity implements CustomGetureOverlayView.OnGestureListener, TextWatcher {

    @BindView(R.id.toolbar)
    CardView mToolbar;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.search)
    MaterialEditText mSearchView;
    @BindView(R.id.progress)
    SpinKitView mProgress;
    /**
     * Solid view that each screen change animates: it is revealed, slid up to toolbar position,
     * and slid back down to cover the pick screen or the exit.
     */
    @BindView(R.id.filler)
    RelativeLayout mFiller;
    @BindView(R.id.fab_parent)
    RevealFrameLayout mFabParent;
    @BindView(R.id.list_parent)
    RelativeLayout mListParent;
    @BindView(R.id.gesture_pick_parent)
    RelativeLayout mPickParent;
    @BindView(R.id.gesture_view)
    CustomGetureOverlayView mGestureView;
    @BindView(R.id.gesture_container)
    RelativeLayout mGestureContainer;
    /**
     * Done-card colors: the disabled one is restored after a rejected gesture, the enabled one is
     * applied as soon as drawing starts.
     */
    @BindColor(R.color.blue_grey_status)
    int mDoneDisabled;
    @BindColor(R.color.deep_orange)
    int mDoneEnabled;
    /**
     * Toolbar elevation reached at the end of the enter transition; its span is also mapped onto
     * alpha when the title fades in or out.
     */
    @BindDimen(R.dimen.card_min_elevation)
    int mCardMinElevation;
    @BindDimen(R.dimen.status_bar_height)
    int mStatusHeight;
    @BindDimen(R.dimen.search_bar_height)
    int mSearchBarHeight;
    @BindDimen(R.dimen.add_fab_margin)
    int mFabMargin;
    @BindView(R.id.title_parent)
    RelativeLayout mTitle;
    @BindView(R.id.appName)
    TextView mAppName;
    /**
     * In-memory gesture set used only to detect look-alike gestures; filled from the database in
     * setupGestureLibrary and extended on each successful save.
     */
    GestureLibrary mLib;
    @BindView(R.id.back_title)
    TextView mBackTitle;
    @BindView(R.id.done)
    CardView mDone;
    DatabaseHelper dbHelper;
    /**
     * App whose pick screen is open; it receives the drawn gesture and is cleared by done, close
     * and back so that later gesture callbacks are ignored.
     */
    App selectedApp;
    /**
     * Starts as STOPPED, so a back press before the enter reveal begins finishes the activity
     * directly.
     */
    ANIMATION_STATE mAnimState = ANIMATION_STATE.STOPPED;
    Utils utils = new Utils();
    /**
     * Unfiltered copy of the loaded apps; search filters against it, and the enter transition
     * checks it to learn whether loading has finished.
     */
    List<App> mAppsList = new ArrayList<>();

    /**
     * Opens the pick screen for the tapped app in three chained steps: title and list fade out
     * over 300 ms, the filler slides down from toolbar position to cover the screen over 400 ms,
     * then the pick panel fades in over 450 ms.
     */
    RecyclerItemClick itemClickListener = new RecyclerItemClick() {
        @Override
        public void onItemClick(View v, int position, final App app) {

            // A second tap while the chain is running would restart it and replace the selection.
            if(mAnimState == ANIMATION_STATE.PICK_STARTED) return;

            // Dismisses the keyboard the search field may have opened so it does not cover the
            // drawing area.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            selectedApp = app;

            // One 1-to-0 value animator drives two views at once through its update listener.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewHelper.setAlpha(mTitle, value);
                    ViewHelper.setAlpha(mListParent, value);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // From here on, further taps are ignored.
                    mAnimState = ANIMATION_STATE.PICK_STARTED;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mFiller.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.INVISIBLE);

                    // Offset that puts the filler at toolbar position, e.g. toolbar 168+150+72 =
                    // 390 px on a 1920 px display gives -1530; animating from it to 0 brings the
                    // filler down over the screen.
                    int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusHeight;
                    int finalY = mToolbarHeight - utils.getDisplayHeight(getApplicationContext());
                    ValueAnimator anim = ObjectAnimator.ofFloat(mFiller, "translationY", finalY, 0);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Alpha is zeroed before the panel becomes visible so it does not
                            // flash at full opacity before the fade begins.
                            mPickParent.setAlpha(0);
                            mPickParent.setVisibility(View.VISIBLE);
                            ValueAnimator animator = ObjectAnimator.ofFloat(mPickParent, "alpha", 0f, 1f);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The name is set as the fade starts, so the panel never shows
                                    // the previous app's name while visible.
                                    mAppName.setText(app.name);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only now do done and back treat the pick screen as open;
                                    // list and title become GONE so they take no touches behind
                                    // the panel.
                                    mAnimState = ANIMATION_STATE.PICK_RUNNING;
                                    mListParent.setVisibility(View.GONE);
                                    mTitle.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator.setDuration(450);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    anim.setDuration(400);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Suppresses the system window animation so the circular reveal is the only visible entry
        // effect.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_app_picker_list);

        // Must follow setContentView because the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);

        // Created before setupGestureLibrary, which reads stored gestures through it.
        dbHelper = new DatabaseHelper(getApplicationContext());

        setupDimentions();
        setupTransitions();
        setupCallBacks();
        setupGestureLibrary();
        init();
    }

    /**
     * Sizes and stacks the views from the status bar, action bar and display size, because these
     * positions depend on values known only at runtime.
     */
    private void setupDimentions() {
        int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusHeight;
        ViewGroup.LayoutParams mToolbarParams = mToolbar.getLayoutParams();
        mToolbarParams.height = mToolbarHeight;
        mToolbar.setLayoutParams(mToolbarParams);

        // Search field gets two thirds of the display width, e.g. 1080 px gives 720 px.
        int mSearchWidth = (int) (utils.getDisplayWidth(getApplicationContext()) / 1.5f);
        ViewGroup.LayoutParams mSearchParams = mSearchView.getLayoutParams();
        mSearchParams.width = mSearchWidth;
        mSearchView.setLayoutParams(mSearchParams);

        // Square drawing area, also two thirds of the width, applied to both the container and the
        // overlay so they match.
        int containerSize = (int)(utils.getDisplayWidth(getApplicationContext()) * 0.6666667f);
        ViewGroup.LayoutParams cParams = mGestureContainer.getLayoutParams();
        ViewGroup.LayoutParams params = mGestureView.getLayoutParams();
        cParams.height = containerSize;
        params.height = containerSize;
        cParams.width = containerSize;
        params.width = containerSize;
        mGestureContainer.setLayoutParams(cParams);
        mGestureView.setLayoutParams(params);

        // Stacks the pick screen top to bottom; with status 72, action bar 168 and container 720
        // px: back title 144, container 384, app name 1272, done 1512.
        int backTitleY = (2 * mStatusHeight);
        int containerY = backTitleY + mStatusHeight + getActionBarSize();
        int appNameY = containerY + containerSize + getActionBarSize();
        int doneY = appNameY + getActionBarSize() + mStatusHeight;
        mBackTitle.setY(backTitleY);
        mGestureContainer.setY(containerY);
        mAppName.setY(appNameY);
        mDone.setY(doneY);
    }

    private void setupTransitions() {
        // Queued on the filler so it runs after the layout pass that sizes the filler, which the
        // reveal radius reads.
        mFiller.post(new Runnable() {
            @Override
            public void run() {
                enterTransition();
            }
        });

    }

    private void setupCallBacks() {
        mGestureView.addOnGestureListener(this);
        mSearchView.addTextChangedListener(this);
    }

    private void setupGestureLibrary() {
        // save and load return false, so the library lives only in memory and is rebuilt from the
        // database each time the activity is created.
        mLib = new GestureLibrary() {
            @Override
            public boolean save() {
                return false;
            }

            @Override
            public boolean load() {
                return false;
            }
        };
        // Each stored gesture is keyed by its app's package name, so recognition results name the
        // app that owns a similar gesture.
        List<App> list = dbHelper.getAllGestureApps();
        for(App app : list) {
            mLib.addGesture(app.packageName, app.gesture);
        }
    }

    private void init() {
        initRecycler();
        initGestureView();
        initSearch();
    }

    private void initSearch() {
    }

    private void initGestureView() {
    }

    /**
     * Loads apps off the main thread; whichever of this load and the enter transition finishes
     * last reveals the list, since each one checks the other's outcome.
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        new AsyncTask<Void, Void, List<App>>() {

            @Override
            protected List<App> doInBackground(Void... voids) {
                return utils.getAllApps(getApplicationContext(), App.APP_TYPE.GESTURE_APP);
            }

            @Override
            protected void onPostExecute(List<App> apps) {
                super.onPostExecute(apps);
                mRecyclerView.setAdapter(new SearchAdapter(GestureAppPickerList.this, apps, itemClickListener));
                mProgress.setVisibility(View.INVISIBLE);

                // If the enter transition has not finished yet, its end callback shows the list
                // instead, once it sees mAppsList filled.
                if (mAnimState == ANIMATION_STATE.ENTER_STOPPED) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.VISIBLE);
                }

                // Filled after the adapter is set, so a non-empty mAppsList also means an adapter
                // exists.
                mAppsList.clear();
                mAppsList.addAll(apps);
            }
        }.execute();
    }

    /**
     * Saves the gesture only when a valid one has been drawn and the pick screen is fully open;
     * otherwise it asks the user to draw.
     */
    @OnClick(R.id.done)
    public void doneClick(View v) {
        if(selectedApp == null || selectedApp.gesture == null || mAnimState != ANIMATION_STATE.PICK_RUNNING) {
            utils.showToast("Please draw a gesture for the App", v.getContext());
            return;
        }

        dbHelper.addApp(selectedApp);
        // Added to the live library so a later pick in this session is also checked against this
        // gesture.
        mLib.addGesture(selectedApp.packageName, selectedApp.gesture);
        // Cleared before the exit animation so gesture callbacks during the fade are dropped.
        selectedApp = null;
        exitPickScreen();
    }

    /**
     * Clears the selection first so a gesture ending during the exit is ignored; onBackPressed
     * then decides by state what to close.
     */
    @OnClick(R.id.back_title)
    public void backClick(View v) {
        selectedApp = null;
        onBackPressed();
    }

    @OnClick(R.id.close)
    public void closeClick(View v) {
        selectedApp = null;
        exitPickScreen();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Filters the full list on each keystroke; both places that show the search field do so only
     * after the adapter is set, so the cast sees a SearchAdapter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((SearchAdapter)mRecyclerView.getAdapter()).doSearch(s.toString(), mAppsList);
        // Jumps back to the top so the best matches stay visible after the list shrinks.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGestureStarted(CustomGetureOverlayView overlay, MotionEvent event) {
        // Turns the done card to its enabled color as soon as drawing starts; a rejected gesture
        // turns it back.
        mDone.setCardBackgroundColor(mDoneEnabled);
    }

    @Override
    public void onGesture(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureEnded(CustomGetureOverlayView overlay, MotionEvent event) {
        // Done, close and back clear the selection before the pick screen has faded out.
        if(selectedApp == null)
            return;
        Gesture gesture = overlay.getGesture();

        // Too-short strokes are rejected and the app's gesture is wiped, so doneClick refuses
        // until a new one is drawn.
        if(gesture.getLength() < Keys.GESTURE_LENGTH_THRESHOLD) {
            utils.showToast("Length of the gesture is too small, Please try again!", getApplicationContext());
            overlay.clear(true);
            mDone.setCardBackgroundColor(mDoneDisabled);

            selectedApp.gesture = null;
            selectedApp.gestureString = null;
            return;
        }

        // Compares the stroke with every stored gesture; one prediction scoring 2.0 or more
        // rejects it, e.g. a score of 2.4 for another app's gesture fails, while all scores below
        // 2.0 pass.
        List<Prediction> scores = mLib.recognize(gesture);
        for (Prediction p: scores) {
            if(p.score >= 2.0) {
                utils.showToast("A very similar Gesture already exists for another app, please choose a different gesture", getApplicationContext());
                overlay.clear(true);
                mDone.setCardBackgroundColor(mDoneDisabled);

                selectedApp.gesture = null;
                selectedApp.gestureString = null;
                return;
            }
        }

        // Only a gesture that passes both checks reaches the selection, and doneClick requires it.
        selectedApp.setGesture(gesture);
    }

    @Override
    public void onGestureCancelled(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    /**
     * Reverses the pick chain: the panel fades out over 350 ms, the filler slides back up to
     * toolbar position over 500 ms, then title and list fade in over 500 ms. It does nothing
     * unless the pick screen is fully open, e.g. close tapped during the fade-in is ignored.
     */
    private void exitPickScreen() {
        if(mAnimState == ANIMATION_STATE.PICK_RUNNING) {
            ValueAnimator animator = ObjectAnimator.ofFloat(mPickParent, "alpha", 1f, 0f);
            animator.setDuration(350);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // While exiting, taps are not blocked by the state, but back and done are.
                    mAnimState = ANIMATION_STATE.PICK_EXITING;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusHeight;
                    int finalY = mToolbarHeight - utils.getDisplayHeight(getApplicationContext());
                    // Slides the filler from covering the screen back up to toolbar position.
                    ValueAnimator animator = ObjectAnimator.ofFloat(mFiller, "translationY", 0f, finalY);
                    animator.setDuration(500);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The real toolbar replaces the filler, which now sits in its place.
                            mToolbar.setVisibility(View.VISIBLE);
                            mFiller.setVisibility(View.INVISIBLE);
                            ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    ViewHelper.setAlpha(mTitle, value);
                                    ViewHelper.setAlpha(mListParent, value);
                                }
                            });
                            animator.setDuration(500);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mListParent.setVisibility(View.VISIBLE);
                                    mTitle.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Restores the list state so taps and back work again; the
                                    // overlay is cleared so the next pick starts with an empty
                                    // drawing area.
                                    mAnimState = ANIMATION_STATE.ENTER_STOPPED;
                                    mPickParent.setVisibility(View.GONE);
                                    mGestureView.clear(true);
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
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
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
    }

    /**
     * Entry sequence: circular reveal of the filler from the screen center, filler slide up to
     * toolbar position, then the toolbar elevation rises while the title and progress fade in,
     * each step starting when the previous one ends.
     */
    private void enterTransition() {
        int animationDuration = 500;
        final int displayHeight = utils.getDisplayHeight(getApplicationContext());
        int displayWidth = utils.getDisplayWidth(getApplicationContext());

        int cx = (int) (displayWidth / 2f);
        int cy = (int) (displayHeight / 2f);
        // Distance from the center to the farthest filler edge, so the circle covers the whole
        // view, e.g. 1080x1920 gives hypot(540, 960) ≈ 1101 px.
        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        // Made visible before the reveal starts so the expanding circle is drawn from its first
        // frame.
        mFiller.setVisibility(View.VISIBLE);

        android.animation.Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0, finalRadius);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                // While STARTED, back presses are ignored.
                mAnimState = ANIMATION_STATE.STARTED;
                mFiller.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mFiller.setVisibility(View.VISIBLE);
                int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusHeight;
                int finalY = mToolbarHeight - displayHeight;
                ValueAnimator animator = ObjectAnimator.ofFloat(mFiller, "translationY", 0, finalY);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Elevation runs from 0 to the card minimum; changeRange converts each
                        // value into the 0 to 1 alpha for the title and progress.
                        ValueAnimator anim = ValueAnimator.ofFloat(0, mCardMinElevation);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                float newValue = utils.changeRange(value, 0f, mCardMinElevation, 0f, 1f);
                                mToolbar.setCardElevation(value);
                                mTitle.setAlpha(newValue);
                                mProgress.setAlpha(newValue);
                            }
                        });
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The filler is hidden as the real toolbar appears in its place,
                                // with the progress shown while apps may still be loading.
                                mFiller.setVisibility(View.INVISIBLE);
                                mToolbar.setVisibility(View.VISIBLE);
                                mProgress.setVisibility(View.VISIBLE);
                                mTitle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The list is shown here only if loading already finished;
                                // otherwise onPostExecute shows it when it sees ENTER_STOPPED.
                                mAnimState = ANIMATION_STATE.ENTER_STOPPED;

                                if(mAppsList != null && !mAppsList.isEmpty()) {
                                    mProgress.setVisibility(View.INVISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mSearchView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        anim.setDuration(750);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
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

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Reverse of the enter sequence: elevation drops while list and title fade out, the filler
     * slides back down over the screen, then shrinks to nothing at the center, and the activity is
     * finished through onBackPressed.
     */
    private void exitTransition() {
        ValueAnimator animator = ValueAnimator.ofFloat(mCardMinElevation, 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Reversed ranges convert the falling elevation into a falling alpha, from 1 at
                // full elevation to 0 at none.
                float newValue = utils.changeRange(value, mCardMinElevation, 0f, 1f, 0f);
                mToolbar.setCardElevation(value);
                ViewHelper.setAlpha(mListParent, newValue);
                ViewHelper.setAlpha(mTitle, newValue);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimState = ANIMATION_STATE.EXIT_STARTED;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mToolbar.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                mTitle.setVisibility(View.INVISIBLE);
                final int displayWidth = utils.getDisplayWidth(getApplicationContext());
                final int displayHeight = utils.getDisplayHeight(getApplicationContext());

                int mToolbarHeight = getActionBarSize() + mSearchBarHeight + mStatusHeight;
                int finalY = mToolbarHeight - displayHeight;
                // Filler moves from toolbar position down to covering the screen, the reverse of
                // the enter slide.
                ValueAnimator anim = ObjectAnimator.ofFloat(mFiller, "translationY", finalY, 0);
                anim.setDuration(500);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mFiller.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int cx = (int) (displayWidth / 2f);
                        int cy = (int) (displayHeight / 2f);
                        int dx = Math.max(cx, mFiller.getWidth() - cx);
                        int dy = Math.max(cy, mFiller.getHeight() - cy);
                        float finalRadius = (float) Math.hypot(dx, dy);
                        // Radius runs from the covering size down to 0, hiding the filler as a
                        // shrinking circle.
                        android.animation.Animator animator = ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, finalRadius, 0);
                        animator.setDuration(500);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addListener(new android.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(android.animation.Animator animation) {
                                mFiller.setVisibility(View.INVISIBLE);
                                // State is set to STOPPED before calling onBackPressed so that
                                // call reaches super and finishes the activity.
                                mAnimState = ANIMATION_STATE.STOPPED;
                                GestureAppPickerList.this.onBackPressed();
                            }

                            @Override
                            public void onAnimationCancel(android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(android.animation.Animator animation) {

                            }
                        });
                        animator.start();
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
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Reads the theme's actionBarSize in pixels, or -1 if the theme leaves it undefined; the
     * attribute array is recycled after the read.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        a.recycle();

        return actionBarSize;
    }

    /**
     * Back acts by state: finishes when stopped, runs the exit when the list is showing, closes
     * the pick screen when it is open, and is ignored during any running transition.
     */
    @Override
    public void onBackPressed() {
        if(mAnimState == ANIMATION_STATE.STOPPED)
            super.onBackPressed();
        else if(mAnimState == ANIMATION_STATE.ENTER_STOPPED)
            exitTransition();
        else if(mAnimState == ANIMATION_STATE.PICK_RUNNING) {
            selectedApp = null;
            exitPickScreen();
        }
    }

    @Override
    protected void onPause() {
        // Keeps the system transition off when leaving too, since the exit reveal already animated
        // the close.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }

    /**
     * States advanced by the animation callbacks; onBackPressed, doneClick, exitPickScreen, the
     * tap listener and the list loader each act on specific states.
     */
    enum ANIMATION_STATE {
        STARTED, //while enter transition is running
        ENTER_STOPPED, //enter transition stopped and ready to show list
        PICK_STARTED, //pick list view is transitioning and about to start
        PICK_RUNNING, //pick details screen is shown to pick an app
        PICK_EXITING, //pick details screen is closing
        EXIT_STARTED, //exit transition has started
        /**
         * Before the enter reveal and after the exit reveal; back then finishes the activity.
         */
        STOPPED
    }
}
