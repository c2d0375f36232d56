/*
 * Turns the view into a system overlay that sits on a screen edge as a small coloured trigger
 * strip and opens into a dimmed full-window sidebar when touched. The open sidebar holds a gesture
 * pad, a sliding favourites panel and music controls. The state field moves COLLAPSED → OPENING →
 * EXPANDED → CLOSING → COLLAPSED; switchToState resizes the hosting window through WindowManager,
 * and the fade animators' end callbacks take each step to the next state. A gesture drawn on the
 * pad is matched against an in-memory GestureLibrary filled from the database, and a match
 * launches the stored app. SettingsObserver loads every preference on attach and reapplies single
 * keys as they change. A broadcast receiver closes the sidebar on screen-off or on the auto-hide
 * alarm, and keeps the play button in step with music playback.
 */
package com.dorvovex.gesturesidebar.UI;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Indicator.Indicator;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;
import com.dorvovex.gesturesidebar.UI.Listeners.RecyclerItemClick;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.PlayPauseButton;

public class GestureSidebarView extends RelativeLayout implements CustomGetureOverlayView.OnGestureListener, SlidingUpPanelLayout.PanelSlideListener, PlayPauseButton.OnControlStatusChangeListener {
    /**
     * This action is both a filter entry of broadcastReceiver and the intent of the auto-hide
     * alarm PendingIntent, so the alarm reaches the receiver and closes an expanded sidebar; any
     * other sender of this action has the same effect.
     */
    private static final String ACTION_HIDE_APP_CONTAINER = "com.android.internal.policy.statusbar.HIDE_APP_CONTAINER";
    /**
     * When this broadcast arrives, the play/pause button is refreshed from utils.isMusicActive.
     */
    public static String MUSIC_STATE_CHANGED = "com.android.music.playstatechanged";

    /**
     * Layout style parsed from the SIDEBAR_STYLE preference by getEnum; each constant's type
     * string is the same text getEnum compares against.
     */
    public enum GESTUREVIEW_STYLE {
        FULLSCREEN("FULLSCREEN"),
        CIRCLE("CIRCLE"),
        HALFSCREEN("HALFSCREEN");

        public String type;

        GESTUREVIEW_STYLE(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }
    }

    /**
     * Lifecycle of the overlay: COLLAPSED shows only the trigger strip, OPENING and CLOSING cover
     * the running fade-in and fade-out, and EXPANDED is fully shown.
     */
    private enum STATE {
        COLLAPSED,
        EXPANDED,
        GESTURING,
        OPENING,
        CLOSING,
    }

    /**
     * Touch, key, broadcast and animator callbacks read this field to decide what an event does;
     * switchToState is the only place that writes it.
     */
    private STATE mState = STATE.COLLAPSED;

    /**
     * All views below are bound by ButterKnife.bind in onFinishInflate, so none can be used before
     * inflation finishes; unbinder releases them in onDetachedFromWindow.
     */
    @BindView(R.id.panel_parent) RelativeLayout mPanelParent;

    @BindView(R.id.sliding_layout) SlidingUpPanelLayout mSlidingLayout;

    @BindView(R.id.gesture) CustomGetureOverlayView mGestureView;

    @BindView(R.id.horizontal_recycler) RecyclerView mRecyclerView;

    @BindView(R.id.indicator) IndicatorView mIndicator;

    @BindView(R.id.music) RelativeLayout mMusicPanel;

    @BindView(R.id.prev) ImageView mPrev;

    @BindView(R.id.next)  ImageView mNext;

    @BindView(R.id.play) PlayPauseButton mPlayButton;

    private Unbinder unbinder;

    /**
     * Window manager hosting this view; the three window-resizing methods cast getLayoutParams to
     * WindowManager.LayoutParams, so the view must have been added through a WindowManager.
     */
    WindowManager mWM;

    /**
     * Used only to set and cancel the auto-hide alarm.
     */
    AlarmManager mAM;

    /**
     * Gesture store held only in memory: save and load both return false, and getGestures fills it
     * from database entries.
     */
    GestureLibrary mLib;

    /**
     * Height kept free for the favourites sliding panel, subtracted from the display height when
     * sizing the gesture and music areas in portrait.
     */
    @BindDimen(R.dimen.sliding_panel_height_with_margin)
    int mSlidingPanelHeight;

    @BindDimen(R.dimen.flexible_space_image_height)
    float mOffset;

    Utils utils = new Utils();

    PrefsHelper prefsHelper = new PrefsHelper();

    /**
     * Source of both the favourites list and the gesture apps; created in the constructor, before
     * onFinishInflate reads from it.
     */
    DatabaseHelper dbHelper;

    /**
     * Apps that have stored gestures; launchGesture maps a recognised gesture name back to an App
     * through this list.
     */
    List<App> gestureApps = new ArrayList<>();

    /**
     * Trigger geometry in pixels; SettingsObserver.init replaces these defaults, deriving height
     * and position as percentages of the display height.
     */
    private int mTriggerWidth = PrefsKeys.TRIGGER_WIDTH_DEFAULT;
    private int mTriggerHeight = PrefsKeys.TRIGGER_HEIGHT_DEFAULT;
    private int mTriggerPos = PrefsKeys.TRIGGER_POSITION_DEFAULT;
    private int mTriggerSide = PrefsKeys.TRIGGER_SIDE_RIGHT;

    private boolean isFavListEnabled = PrefsKeys.FAV_LIST_ENABLE_DEFAULT;
    private boolean isVibrationEnabled = PrefsKeys.TRIGGER_VIBRATE_ENABLE_DEFAULT;
    /**
     * Passed to Vibrator.vibrate(long), so it is a vibration length in milliseconds.
     */
    private int mVibrationIntensity = PrefsKeys.TRIGGER_VIBRATE_INTENSITY_DEFAULT;
    /**
     * Fraction from 0 to 1, built from a percent preference; it is applied to the window only
     * while expanded, and reduceToTriggerRegion resets the window's dimAmount to 0.
     */
    private float mDimAmount = PrefsKeys.DIM_AMOUNT_DEFAULT;
    /**
     * Pixel size, computed as the dp preference times the screen density; it sets favourite item
     * width and height and the largest upward shift of the FULLSCREEN gesture pad.
     */
    private float mIconSize = PrefsKeys.ICON_SIZE_DEFAULT;
    private boolean isPanelCloseEnabled = PrefsKeys.PANEL_CLOSE_ENABLE_DEFAULT;
    private boolean isPanelPredictionEnabled = PrefsKeys.PANEL_PREDICTION_DEFAULT;
    private boolean isGestureStrokeEnabled = PrefsKeys.GESTURE_STROKE_ENABLE_DEFAULT;
    private boolean isCircleStrokeEnabled = PrefsKeys.CIRCLE_STROKE_ENABLE_DEFAULT;

    private int mTriggerColor = PrefsKeys.TRIGGER_COLOR_DEFAULT;
    private int mGestureStrokeColor = PrefsKeys.GESTURE_STROKE_COLOR_DEFAULT;
    private int mCircleStrokeColor = PrefsKeys.CIRCLE_STROKE_COLOR_DEFAULT;
    private int mGestureStrokeWidth = PrefsKeys.GESTURE_STROKE_WIDTH_DEFAULT;
    private int mCircleStrokeWidth = PrefsKeys.CIRCLE_STROKE_WIDTH_DEFAULT;
    /**
     * Milliseconds: the preference holds seconds and is multiplied by 1000, so 5 becomes 5000.
     */
    private int mAutoHideTimer = PrefsKeys.AUTO_HIDE_TIMER_DEFAULT * 1000;
    /**
     * CIRCLE until SettingsObserver reads SIDEBAR_STYLE, so the first setupDimensions in
     * onFinishInflate lays out the circle.
     */
    private GESTUREVIEW_STYLE mStyle = GESTUREVIEW_STYLE.CIRCLE;

    /**
     * Landscape keeps the favourites and music panels hidden; the value is refreshed in initConfig
     * and onConfigurationChanged.
     */
    private boolean isPortrait = false;

    // Watches the sidebar preferences.
    SettingsObserver mSettingsObserver = new SettingsObserver(new Handler());

    /**
     * Both animators are built in createAnimatimations; their end callbacks move OPENING to
     * EXPANDED and CLOSING to COLLAPSED.
     */
    private ValueAnimator mEnterAnim;
    private ValueAnimator mExitAnim;

    /**
     * val must be non-null because equals is called on it; any text other than FULLSCREEN or
     * HALFSCREEN, including CIRCLE, gives CIRCLE.
     */
    public GESTUREVIEW_STYLE getEnum(String val) {
        return val.equals("FULLSCREEN") ? GESTUREVIEW_STYLE.FULLSCREEN : val.equals("HALFSCREEN") ? GESTUREVIEW_STYLE.HALFSCREEN : GESTUREVIEW_STYLE.CIRCLE;
    }

    public GestureSidebarView(Context context) {
        this(context, null);
    }

    public GestureSidebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only system services and the database helper are set up here; the child views do not exist
     * yet, so all view setup waits for onFinishInflate.
     */
    public GestureSidebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mAM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        dbHelper = new DatabaseHelper(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding comes first because every setup step below touches bound views; initConfig must
        // precede setupDimensions, which branches on isPortrait.
        unbinder = ButterKnife.bind(this);

        // initialize everything
        initConfig();
        setupBroadcast();
        setupDimensions();
        setupCallbacks();
        setupGestureLibrary();
        // Runs before the observer loads preferences in onAttachedToWindow, so it reads the
        // favourites enable flag itself.
        setupFavoriteList();
        setupMusic();

        createAnimatimations();
        // init runs last and hides the content views, leaving only the trigger region until the
        // first touch opens the sidebar.
        init();
    }

    private void initConfig() {
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The receiver is registered once per inflation and unregistered in onDetachedFromWindow.
     */
    private void setupBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ACTION_HIDE_APP_CONTAINER);
        filter.addAction(MUSIC_STATE_CHANGED);
        getContext().registerReceiver(broadcastReceiver, filter);
    }

    private void setupDimensions() {
        if (isPortrait) {
            setupPortraitDimensions();
        } else {
            setupLandscapeDimensions();
        }
    }

    /**
     * Portrait sizing. Example for CIRCLE on 1080×1920 with a 200 px sliding panel: height 1440,
     * width 810, radius 810, gestureY (1920−810)×0.25 = 277.5; remaining 1110×0.75−200 = 632.5,
     * music height 316.25, musicY 810+277.5+158.125 = 1245.625.
     */
    private void setupPortraitDimensions() {
        // in portrait
        float displayHeight = getResources().getDisplayMetrics().heightPixels;
        float displayWidth = getResources().getDisplayMetrics().widthPixels;
        int height = 0, width, radius = 0;
        float gestureY = 0;


        ViewGroup.LayoutParams params = mGestureView.getLayoutParams();
        // The circle is a square whose side is the smaller of 75% of each display dimension,
        // pushed down by a quarter of the leftover height.
        if (mStyle == GESTUREVIEW_STYLE.CIRCLE) {
            height = (int) (0.75f * displayHeight);
            width = (int) (0.75f * displayWidth);
            radius = Math.min(height, width);
            gestureY = (displayHeight - radius) * 0.25f;
            params.height = radius;
            params.width = radius;
            ViewHelper.setTranslationY(mGestureView, gestureY);
            mGestureView.setBackgroundResource(R.drawable.main_gesture_back);
            mGestureView.setShape(CustomGetureOverlayView.GESTURE_SHAPE.CIRCLE);

        } else if (mStyle == GESTUREVIEW_STYLE.FULLSCREEN) {
            height = ((int) displayHeight) - mSlidingPanelHeight;
            width = (int) displayWidth;
            params.height = height;
            params.width = width;
            mGestureView.setBackgroundResource(0);
            mGestureView.setShape(CustomGetureOverlayView.GESTURE_SHAPE.RECTANGLE);
            ViewHelper.setTranslationY(mGestureView, 0);

        } else if (mStyle == GESTUREVIEW_STYLE.HALFSCREEN) {
            height = (int) (displayHeight / 2);
            width = (int) displayWidth;
            params.height = height;
            params.width = width;
            mGestureView.setBackgroundResource(0);
            mGestureView.setShape(CustomGetureOverlayView.GESTURE_SHAPE.RECTANGLE);
            ViewHelper.setTranslationY(mGestureView, 0);
        }

        mGestureView.setLayoutParams(params);

        float musicPanelHeight = 0, musicY = 0;
        // The music panel gets half of the remaining height and starts a quarter of it below the
        // gesture area, which centres it in that space.
        if (mStyle == GESTUREVIEW_STYLE.CIRCLE) {
            // remaining space
            float remaining = ((displayHeight - radius) * 0.75f) - mSlidingPanelHeight;
            musicPanelHeight = remaining * 0.5f;
            musicY = radius + gestureY + (remaining * 0.25f);
        } else if (mStyle == GESTUREVIEW_STYLE.HALFSCREEN) {
            float remaining = displayHeight - height - mSlidingPanelHeight;
            musicPanelHeight = remaining * 0.5f;
            musicY = height + gestureY + (remaining * 0.25f);
        }

        if (mStyle != GESTUREVIEW_STYLE.FULLSCREEN) {
            //size changes
            RelativeLayout.LayoutParams musicParams = (RelativeLayout.LayoutParams) mMusicPanel.getLayoutParams();
            musicParams.height = (int) musicPanelHeight;
            mMusicPanel.setLayoutParams(musicParams);

            // position changes
            ViewHelper.setTranslationY(mMusicPanel, musicY);

            // change sizes of the music icons
            // we won't care about margins which are predefined
            ViewGroup.LayoutParams mPrevParams = mPrev.getLayoutParams();
            // An icon's current height is its own cap, so each call keeps or shrinks these icons
            // and never enlarges them.
            mPrevParams.height = (int) Math.min(musicPanelHeight, mPrevParams.height);
            mPrev.setLayoutParams(mPrevParams);


            ViewGroup.LayoutParams mNextParams = mNext.getLayoutParams();
            mNextParams.height = (int) Math.min(musicPanelHeight, mNextParams.height);
            mNext.setLayoutParams(mNextParams);

            ViewGroup.LayoutParams mPlayParams = mPlayButton.getLayoutParams();
            mPlayParams.height = (int) Math.min(musicPanelHeight, mPlayParams.height);
            mPlayButton.setLayoutParams(mPlayParams);
        }
    }

    /**
     * Landscape takes its size from utils rather than from display metrics, makes the gesture pad
     * fill it, and hides both panels; showViews shows them again only in portrait.
     */
    private void setupLandscapeDimensions() {
        // landscape
        int displayHeight = utils.getDisplayHeight(getContext());
        int displayWidth = utils.getDisplayWidth(getContext());

        ViewGroup.LayoutParams params = mGestureView.getLayoutParams();
        params.height = displayHeight;
        params.width = displayWidth;
        mGestureView.setLayoutParams(params);
        mGestureView.setBackgroundResource(0);
        mGestureView.setShape(CustomGetureOverlayView.GESTURE_SHAPE.RECTANGLE);

        // keep the panels invisible
        mMusicPanel.setVisibility(INVISIBLE);
        mSlidingLayout.setVisibility(INVISIBLE);
    }

    /**
     * This view receives gesture, panel-slide and play/pause callbacks; the matching handlers are
     * onGesture*, onPanel* and onStatusChange.
     */
    private void setupCallbacks() {
        // callbacks
        mGestureView.addOnGestureListener(this);
        mSlidingLayout.addPanelSlideListener(this);
        mPlayButton.setOnControlStatusChangeListener(this);
    }

    /**
     * A new library is created on each call, so a GESTURE_LIST_UPDATE rebuild starts empty instead
     * of adding entries on top of the old ones.
     */
    private void setupGestureLibrary() {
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
        getGestures();
    }

    /**
     * The adapter is set only when favourites exist and the list is enabled; otherwise the sliding
     * panel is GONE and showViews keeps it hidden because the adapter is null.
     */
    private void setupFavoriteList() {
        List<App> favApps = dbHelper.getAllFavApps();
        isFavListEnabled = prefsHelper.getBoolean(PrefsKeys.FAV_LIST_ENABLE, PrefsKeys.FAV_LIST_ENABLE_DEFAULT, getContext());
        // Set even when the list is empty, so favourites added later by updateFavList are laid out.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (!favApps.isEmpty() && isFavListEnabled) {
            mRecyclerView.setAdapter(new FavListAdapter(favApps));
        } else {
            mSlidingLayout.setVisibility(GONE);
        }
    }

    /**
     * Sets the starting play state from current playback; MUSIC_STATE_CHANGED broadcasts update it
     * later.
     */
    private void setupMusic() {
        mPlayButton.setColor(Color.WHITE);
        mPlayButton.setPlayed(utils.isMusicActive(getContext()));
    }

    /**
     * The indicator direction is posted so that it runs on a later pass of the UI message queue
     * rather than during inflation.
     */
    private void init() {
        // init the indicator
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                mIndicator.setDirection(Indicator.ARROW_DIRECTION.ARROW_UP);
            }
        });

        hideViews();
    }

    /**
     * Rebuilds gestureApps, which launchGesture searches, so it must match the gestures added to
     * mLib.
     */
    private void getGestures() {
        // Gestures are stored under the app's package name, so every prediction name from mLib is
        // a package name that launchGesture can look up here.
        gestureApps.clear();
        gestureApps = dbHelper.getAllGestureApps();

        for (App app : gestureApps) {
            mLib.addGesture(app.packageName, app.gesture);
        }
    }

    /**
     * The hide action, which the auto-hide alarm also sends, and screen-off close the sidebar only
     * when it is EXPANDED; in other states they are ignored. The null check covers a broadcast
     * that arrives after the views are unbound.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_HIDE_APP_CONTAINER)
                    || action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (mState == STATE.EXPANDED) {
                    switchToState(STATE.CLOSING);
                }
            } else if (action.equals(MUSIC_STATE_CHANGED)) {
                if (mPlayButton != null) {
                    mPlayButton.setPlayed(utils.isMusicActive(getContext()));
                }
            }
        }
    };

    public void play(View v) {

    }

    @OnClick(R.id.prev)
    public void prev(View v) {
        utils.prevTrack(getContext());
    }

    @OnClick(R.id.next)
    public void next(View v) {
        utils.nextTrack(getContext());
    }

    /**
     * The close fade starts before the launch, so the sidebar fades out while the chosen activity
     * starts.
     */
    RecyclerItemClick itemClick = new RecyclerItemClick() {
        @Override
        public void onItemClick(View view, int pos, App app) {
            switchToState(STATE.CLOSING);
            launchApp(app);
        }
    };

    /**
     * Shows a fixed list; updateFavList installs a new adapter instead of changing this one.
     */
    public class FavListAdapter extends RecyclerView.Adapter <FavListAdapter.ViewHolder> {

        private List<App> mList;

        public FavListAdapter(List<App> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fav_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Size is applied on every bind, so a new icon size reaches each item as it is bound
            // again.
            holder.changeSize();
            holder.build(position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View itemView;

            ImageView icon;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                icon = (ImageView) itemView.findViewById(R.id.icon);
            }

            public void changeSize() {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = (int) mIconSize;
                params.width = (int) mIconSize;
                itemView.setLayoutParams(params);
            }

            /**
             * The click listener captures the position and App at bind time.
             */
            public void build(final int position) {
                final App app = mList.get(position);
                icon.setImageDrawable(app.icon);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClick != null) {
                            itemClick.onItemClick(v, position, app);
                        }
                    }
                });
            }
        }
    }

    /**
     * Linear search by package name; if two entries share a package, the first one is launched.
     */
    private void launchGesture(String packageName) {
        App matchedApp = null;
        for (App info : gestureApps) {
            if (info.packageName.equals(packageName)) {
                matchedApp = info;
                break;
            }
        }
        launchApp(matchedApp);
    }

    /**
     * Starts the component's main activity in a new task, which Android requires when the context
     * is not an Activity. A missing package or class name shows a toast and stops early, and
     * launch failures are caught from most specific to most general, each with its own toast.
     */
    private void launchApp(App app) {
        if (app.packageName == null || app.className == null) {
            utils.showToast("The icon has some problem please remove it and add again", getContext());
            return;
        }
        try {
            ComponentName cn = new ComponentName(app.packageName, app.className);
            Intent intent = Intent.makeMainActivity(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            utils.showToast("App seems to be uninstalled. Removing it from the list", getContext());
        } catch (SecurityException e) {
            utils.showToast("Please provide permissions!", getContext());
        } catch (Exception e) {
            utils.showToast("Something went wrong! Please report to the developer", getContext());
        }
    }

    /**
     * Central state switch. mState is assigned only after a case's actions run, so callbacks fired
     * synchronously inside a case still see the previous state.
     */
    private void switchToState(STATE state) {
        switch (state) {
            case COLLAPSED:
                // The window shrinks back to the strip first, then the gesture is cleared, the
                // strip is drawn and alpha restored after the exit fade, and the content is
                // hidden.
                reduceToTriggerRegion();
                mGestureView.clear(false);

                // show the trigger
                showTriggerRegion();
                setAlpha(1.0f);

                hideViews();
                break;

            case EXPANDED:
                setAlpha(1.0f);
                mGestureView.clear(true);
                break;

            case OPENING:
                // The strip background is removed before the window grows, so the trigger colour
                // does not spread over the full-window view. The fade, vibration and alarm follow
                // once the views are visible.
                hideTriggerRegion();
                expandFromRegion();
                showViews();
                mEnterAnim.start();
                vibrate();

                // start  the auto hide timer
                updateAutoHideTimer();
                break;

            case CLOSING:
                // The enter fade is cancelled so it cannot still be raising alpha while the exit
                // fade lowers it.
                mEnterAnim.cancel();
                mExitAnim.start();

                // remove the autohide timer
                cancelAutoHideTimer();
                break;

            default:
                break;
        }

        // change the state
        mState = state;
    }

    /**
     * Favourites need the flag, a non-empty adapter and portrait; music needs a non-FULLSCREEN
     * style and portrait.
     */
    private void showViews() {
        mGestureView.setVisibility(VISIBLE);

        // Favourites appear only when enabled, in portrait and only when the adapter has items.
        if (isFavListEnabled && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() != 0)
        {
            if (isPortrait) {
                mSlidingLayout.setVisibility(VISIBLE);
            }
        }

        if (mStyle != GESTUREVIEW_STYLE.FULLSCREEN) {
            if (isPortrait) {
                mMusicPanel.setVisibility(VISIBLE);
            }
        }
    }

    private void hideViews() {
        mGestureView.setVisibility(GONE);
        mSlidingLayout.setVisibility(GONE);
        mMusicPanel.setVisibility(GONE);
    }

    /**
     * GradientDrawable corner radii come in x,y pairs for top-left, top-right, bottom-right and
     * bottom-left. The right-side array rounds the two left corners, which face into the screen;
     * any side value other than TRIGGER_SIDE_LEFT uses it.
     */
    private void showTriggerRegion() {
        float[] radiiRight = {25, 25, 0, 0, 0, 0, 25, 25};
        float[] radiiLeft = {0, 0, 25, 25, 25, 25, 0, 0};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.mutate();
        drawable.setCornerRadii(mTriggerSide != PrefsKeys.TRIGGER_SIDE_LEFT ? radiiRight : radiiLeft);
        drawable.setColor(mTriggerColor);
        setBackground(drawable);
    }

    /**
     * Clears the strip colour so the expanded window shows only its content.
     */
    private void hideTriggerRegion() {
        setBackgroundResource(0);
    }

    /**
     * Called on every open; the value is a length in milliseconds, not a strength.
     */
    private void vibrate() {
        if (isVibrationEnabled) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(mVibrationIntensity);
        }
    }

    /**
     * Redraws only while collapsed, so a colour or side change made while the sidebar is open does
     * not paint behind it; the next COLLAPSED switch draws the strip again anyway.
     */
    private void updateTriggerRegion() {
        // update the background
        if (mState == STATE.COLLAPSED) {
            showTriggerRegion();
        }
    }

    /**
     * A disabled stroke is drawn transparent with width 0 rather than switched off on the overlay.
     */
    private void updateGestureView() {
        // colors and sizes
        mGestureView.setGestureColor(isGestureStrokeEnabled ? mGestureStrokeColor : Color.TRANSPARENT);
        mGestureView.setUncertainGestureColor(isGestureStrokeEnabled ? mGestureStrokeColor : Color.TRANSPARENT);
        mGestureView.setGestureStrokeWidth(isGestureStrokeEnabled ? mGestureStrokeWidth : 0);

        // Only portrait CIRCLE has the layered background; landscape clears it.
        if (mStyle == GESTUREVIEW_STYLE.CIRCLE && isPortrait) {
            // This cast needs the CIRCLE background to be a layer list with a stroked_back layer,
            // which setupPortraitDimensions sets for portrait CIRCLE.
            LayerDrawable layerDrawable = (LayerDrawable) mGestureView.getBackground();

            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.stroked_back);
            gradientDrawable.setStroke(isCircleStrokeEnabled ? mCircleStrokeWidth : 0, isCircleStrokeEnabled ? mCircleStrokeColor : Color.TRANSPARENT);

            //update the layout
            gradientDrawable.mutate();
            layerDrawable.setDrawableByLayerId(R.id.stroked_back, gradientDrawable);
            layerDrawable.invalidateSelf();
            mGestureView.setBackground(layerDrawable);
        }

        // An empty Gesture is set so any stroke drawn with the old colours is dropped.
        mGestureView.setGesture(new Gesture());
        // for transition
        mGestureView.clear(true);
    }

    /**
     * Disabling only hides the panel. Enabling rebuilds the adapter 2 seconds later from fresh
     * database data, and showViews then decides visibility on the next open.
     */
    private void updateFavList() {
        if (!isFavListEnabled) {
            mSlidingLayout.setVisibility(INVISIBLE);
        } else {
            // we have to give some time for the icon pack to get ready
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setAdapter(new FavListAdapter(dbHelper.getAllFavApps()));
                }
            }, 2000);
        }
    }

    /**
     * The same action, request code 0 and FLAG_UPDATE_CURRENT yield a PendingIntent that matches
     * the earlier one, so cancel removes the old alarm and set schedules a single new one. RTC
     * does not wake the device.
     */
    private void updateAutoHideTimer() {
        Intent i = new Intent(ACTION_HIDE_APP_CONTAINER);
        PendingIntent pi = PendingIntent.getBroadcast(getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // cancel the current one. When panel is open
        try {
            mAM.cancel(pi);
        } catch (Exception e) {

        }

        // Example: with a 5000 ms timer, the alarm fires 5 seconds after the latest touch, since
        // every touch in EXPANDED re-arms it.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis() + mAutoHideTimer);
        mAM.set(AlarmManager.RTC, time.getTimeInMillis(), pi);
    }

    /**
     * Builds the same matching PendingIntent as updateAutoHideTimer so the pending alarm is
     * removed when closing.
     */
    private void cancelAutoHideTimer() {
        Intent i = new Intent(ACTION_HIDE_APP_CONTAINER);
        PendingIntent pi = PendingIntent.getBroadcast(getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            mAM.cancel(pi);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the screen, takes the flags from utils.enableKeyEvents so back presses can reach
     * dispatchKeyEventPreIme, and sets the dim. The flags field is replaced as a whole, not
     * merged.
     */
    private void expandFromRegion() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.y = 0;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = utils.enableKeyEvents();
        params.dimAmount = mDimAmount;
        mWM.updateViewLayout(this, params);
    }

    /**
     * Reverse of expandFromRegion: back to strip size at mTriggerPos, key flags from
     * utils.disableKeyEvents and no dim. Gravity is left as reinitTriggerRegion set it.
     */
    protected void reduceToTriggerRegion() {
        WindowManager.LayoutParams mLayoutParams = (WindowManager.LayoutParams) getLayoutParams();
        mLayoutParams.y = mTriggerPos;
        mLayoutParams.height = mTriggerHeight;
        mLayoutParams.width = mTriggerWidth;
        mLayoutParams.flags = utils.disableKeyEvents();
        mLayoutParams.dimAmount = 0f;
        mWM.updateViewLayout(this, mLayoutParams);
    }

    /**
     * Acts only when collapsed, so a setting change cannot shrink an open sidebar. The stored side
     * is OR-ed into the window gravity, so it acts as the horizontal gravity bits. Failures are
     * swallowed, for example when the view is not attached to the window manager, which makes
     * updateViewLayout throw.
     */
    private void reinitTriggerRegion() {
        if (mState == STATE.COLLAPSED) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            params.y = mTriggerPos;
            params.height = mTriggerHeight;
            params.width = mTriggerWidth;
            params.gravity = mTriggerSide | Gravity.TOP;
            try {
                mWM.updateViewLayout(this, params);
            } catch (Exception e) {

            }
        }
    }

    private void createAnimatimations() {
        enterTransition();
        exitTransition();
    }

    /**
     * 750 ms fade-in of the whole view. Alpha is set to 0 at start so no frame is drawn at full
     * opacity. The end handler picks the next state from mState, the same way as the exit fade's
     * handler.
     */
    private void enterTransition() {
        mEnterAnim = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        mEnterAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                // some logic
                switch (mState) {
                    case OPENING:
                        switchToState(STATE.EXPANDED);
                        break;

                    case CLOSING:
                        switchToState(STATE.COLLAPSED);
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mEnterAnim.setDuration(750L);
        mEnterAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 500 ms fade-out. The favourites panel collapses at the start so the next opening begins
     * collapsed, and onAnimationEnd moves CLOSING to COLLAPSED.
     */
    private void exitTransition() {
        mExitAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        mExitAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                // some logic
                switch (mState) {
                    case OPENING:
                        switchToState(STATE.EXPANDED);
                        break;

                    case CLOSING:
                        switchToState(STATE.COLLAPSED);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mExitAnim.setDuration(500L);
        mExitAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // onStatusChange
    // if it is true case, play was clicked and so on
    // if it is false change, pause was clicked respectively
    @Override
    public void onStatusChange(View view, boolean state) {
        // true comes from pressing play and false from pressing pause; both reach the music player
        // through utils.
        if (state) {
            utils.play(getContext());
        } else {
            utils.pause(getContext());
        }
    }

    /**
     * Watches touches without taking them: it returns false for every event, so the gesture pad
     * and other children still receive the touch. A down in COLLAPSED opens the sidebar, and a
     * down or up in EXPANDED re-arms the auto-hide alarm.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // touched
                if (mState == STATE.COLLAPSED) {
                    // switch to open
                    // start the opening of the view/panel
                    switchToState(STATE.OPENING);
                } else if (mState == STATE.EXPANDED) {
                    // reset the hide timer
                    updateAutoHideTimer();
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // when touch is lifted
                if (mState == STATE.EXPANDED) {
                    // reset the hide timer
                    updateAutoHideTimer();
                }
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * The TRIGGER_HEIGHT key makes the observer's trigger branch recompute width, height and
     * position for the new display size. A collapsed window then shrinks to those values, and only
     * after that are orientation and layout refreshed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // configuration changes :D

        // The trigger's height and position are shares of the display height, which has changed.
        mSettingsObserver.init(false, PrefsKeys.TRIGGER_HEIGHT);
        if (mState == STATE.COLLAPSED) {
            reduceToTriggerRegion();
        }

        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setupDimensions();
    }


    /**
     * With prediction enabled, the favourites panel collapses while a gesture is drawn and may
     * reopen when it ends.
     */
    @Override
    public void onGestureStarted(CustomGetureOverlayView overlay, MotionEvent event) {
        if (isPanelPredictionEnabled) {
            mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onGesture(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    /**
     * recognize returns predictions sorted by descending score, so the first one scoring at least
     * 3.0 is the best match. Example: scores 4.2 and 3.5 launch the 4.2 entry; an empty library or
     * scores below 3.0 fall through and, with prediction enabled, open the favourites panel.
     */
    @Override
    public void onGestureEnded(CustomGetureOverlayView overlay, MotionEvent event) {
        Gesture gesture = overlay.getGesture();
        ArrayList<Prediction> scores = mLib.recognize(gesture);
        for (Prediction prediction : scores) {
            if (prediction.score >= 3.0) {
                switchToState(STATE.CLOSING);
                launchGesture(prediction.name);
                return;
            }
        }

        if (isPanelPredictionEnabled) {
            mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Override
    public void onGestureCancelled(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    /**
     * Music alpha follows the slide inversely: offset 0 gives 1, 0.5 gives 0.5, and 1 gives 0. In
     * FULLSCREEN the pad moves up by the offset mapped from 0..1 to 0..mIconSize.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // alpha
        ViewHelper.setAlpha(mMusicPanel, 1 - slideOffset);

        if (mStyle == GESTUREVIEW_STYLE.FULLSCREEN) {
            float newValue = -utils.changeRange(slideOffset, 0, 1, 0, mIconSize);
            ViewHelper.setTranslationY(mGestureView, newValue);
        }
    }

    /**
     * COLLAPSED points the arrow up and DRAGGING points it to the centre; every other panel state
     * points it down.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        mIndicator.setDirection(newState == SlidingUpPanelLayout.PanelState.COLLAPSED ? Indicator.ARROW_DIRECTION.ARROW_UP :
                                newState == SlidingUpPanelLayout.PanelState.DRAGGING ? Indicator.ARROW_DIRECTION.ARROW_CENTER : Indicator.ARROW_DIRECTION.ARROW_DOWN);
    }

    /**
     * Handles only the back key's ACTION_DOWN while EXPANDED or OPENING. With panel-close enabled,
     * an open favourites panel takes the first press and the next press closes the sidebar;
     * without it, the first press closes. All other keys and states go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mState == STATE.EXPANDED || mState == STATE.OPENING) {
                // handle the back event
                if (isPanelCloseEnabled) {
                    if (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        handled = true;
                    } else {
                        switchToState(STATE.CLOSING);
                        handled = true;
                    }

                } else {
                    switchToState(STATE.CLOSING);
                    handled = true;
                }
            } else {
                handled = super.dispatchKeyEventPreIme(event);
            }
        } else {
            handled = super.dispatchKeyEventPreIme(event);
        }

        return handled;
    }

    /**
     * Registers for preference changes and forces a full load, which applies style, trigger
     * geometry and colours now that the view is in its window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSettingsObserver != null) {
            mSettingsObserver.observe();
        }
    }

    /**
     * Unregisters the receiver, unbinds the views and stops observing before calling super.
     */
    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(broadcastReceiver);

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mSettingsObserver != null) {
            mSettingsObserver.unobserve();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Applies preferences to the view's fields. The SharedPreferences listener passes the changed
     * key for a selective update, and onChange does a full reload.
     */
    private class SettingsObserver extends ContentObserver {

        /**
         * Created during the outer view's field initialisation, which runs after the
         * RelativeLayout constructor, so getContext is already available.
         */
        SharedPreferences prefs = getContext().getSharedPreferences(PrefsHelper.PREF_NAME, Context.MODE_PRIVATE);

        /**
         * Kept in a field because SharedPreferences holds its listeners weakly; a listener with no
         * other reference could be collected and stop firing.
         */
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                init(false, key);
            }
        };

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        /**
         * The listener is registered before the forced load, so a change made during the load is
         * also delivered.
         */
        void observe() {
            getContext().getContentResolver();
            prefs.registerOnSharedPreferenceChangeListener(listener);
            init();
        }

        private void init() {
            init(true, "");
        }
        /**
         * force runs every branch except the favourites and gesture-list ones, which need their
         * exact key; key must be non-null because equals is called on it.
         */
        private void init(boolean force, String key) {

            // sidebar style
            if (force || key.equals(PrefsKeys.SIDEBAR_STYLE)) {
                // Style is read first and setupDimensions rerun, so the gesture-colour branch
                // further down sees the matching background.
                mStyle = getEnum(prefsHelper.getString(PrefsKeys.SIDEBAR_STYLE, PrefsKeys.SIDEBAR_STYLE_CIRCLE, getContext()));
                setupDimensions();
            }

            // trigger region
            if (force || key.equals(PrefsKeys.TRIGGER_HEIGHT) ||
                    key.equals(PrefsKeys.TRIGGER_WIDTH) ||
                    key.equals(PrefsKeys.TRIGGER_POSITION)) {
                mTriggerWidth = prefsHelper.getInt(PrefsKeys.TRIGGER_WIDTH, PrefsKeys.TRIGGER_WIDTH_DEFAULT, getContext());
                int displayHeight = utils.getDisplayHeight(getContext());

                // Height and position are percentages of display height; example: display 1920,
                // height 30 → 576 px, position 20 → 384 px.
                mTriggerHeight = (int) (displayHeight * (prefsHelper.getInt(PrefsKeys.TRIGGER_HEIGHT, PrefsKeys.TRIGGER_HEIGHT_DEFAULT, getContext()) / 100.0f));
                mTriggerPos = (int) (displayHeight * (prefsHelper.getInt(PrefsKeys.TRIGGER_POSITION, PrefsKeys.TRIGGER_POSITION_DEFAULT, getContext()) / 100.0f));
                reinitTriggerRegion();
            }

            // vibrations
            if (force || key.equals(PrefsKeys.TRIGGER_VIBRATE_ENABLE) || key.equals(PrefsKeys.TRIGGER_VIBRATE_INTENSITY)) {
                isVibrationEnabled = prefsHelper.getBoolean(PrefsKeys.TRIGGER_VIBRATE_ENABLE, PrefsKeys.TRIGGER_VIBRATE_ENABLE_DEFAULT, getContext());
                mVibrationIntensity = prefsHelper.getInt(PrefsKeys.TRIGGER_VIBRATE_INTENSITY, PrefsKeys.TRIGGER_VIBRATE_INTENSITY_DEFAULT, getContext());
            }

            // dim amount
            if (force || key.equals(PrefsKeys.DIM_AMOUNT)) {
                // Percent to fraction; 50 becomes 0.5.
                mDimAmount = prefsHelper.getInt(PrefsKeys.DIM_AMOUNT, PrefsKeys.DIM_AMOUNT_DEFAULT, getContext()) / 100.0f;
            }

            // icon size
            if (force || key.equals(PrefsKeys.ICON_SIZE)) {
                // dp to pixels; 48 at density 3.0 gives 144 px.
                mIconSize = prefsHelper.getInt(PrefsKeys.ICON_SIZE, PrefsKeys.ICON_SIZE_DEFAULT, getContext()) * utils.getDensity(getContext());
            }

            // panel close
            if (force || key.equals(PrefsKeys.PANEL_CLOSE_ENABLE)) {
                isPanelCloseEnabled = prefsHelper.getBoolean(PrefsKeys.PANEL_CLOSE_ENABLE, PrefsKeys.PANEL_CLOSE_ENABLE_DEFAULT, getContext());
            }

            // panel prediction
            if (force || key.equals(PrefsKeys.PANEL_PREDICTION)) {
                isPanelPredictionEnabled = prefsHelper.getBoolean(PrefsKeys.PANEL_PREDICTION, PrefsKeys.PANEL_PREDICTION_DEFAULT, getContext());
            }

            // sidebar trigger side
            if (force || key.equals(PrefsKeys.TRIGGER_SIDE)) {
                mTriggerSide = prefsHelper.getInt(PrefsKeys.TRIGGER_SIDE, PrefsKeys.TRIGGER_SIDE_RIGHT, getContext());
                // updateTriggerRegion redraws the corner rounding for the new side, and
                // reinitTriggerRegion moves the window to it.
                updateTriggerRegion();
                reinitTriggerRegion();
            }

            // trigger region color
            if (force || key.equals(PrefsKeys.TRIGGER_COLOR)) {
                mTriggerColor = prefsHelper.getInt(PrefsKeys.TRIGGER_COLOR, PrefsKeys.TRIGGER_COLOR_DEFAULT, getContext());
                updateTriggerRegion();
            }

            // gesture colors and sizes
            if (force || key.equals(PrefsKeys.GESTURE_STROKE_ENABLE) ||
                    key.equals(PrefsKeys.CIRCLE_STROKE_ENABLE) ||
                    key.equals(PrefsKeys.GESTURE_STROKE_COLOR) ||
                    key.equals(PrefsKeys.GESTURE_STROKE_WIDTH) ||
                    key.equals(PrefsKeys.CIRCLE_STROKE_COLOR) ||
                    key.equals(PrefsKeys.CIRCLE_STROKE_WIDTH)) {
                isGestureStrokeEnabled = prefsHelper.getBoolean(PrefsKeys.GESTURE_STROKE_ENABLE, PrefsKeys.GESTURE_STROKE_ENABLE_DEFAULT, getContext());
                mGestureStrokeColor = prefsHelper.getInt(PrefsKeys.GESTURE_STROKE_COLOR, PrefsKeys.GESTURE_STROKE_COLOR_DEFAULT, getContext());
                mGestureStrokeWidth = prefsHelper.getInt(PrefsKeys.GESTURE_STROKE_WIDTH, PrefsKeys.GESTURE_STROKE_WIDTH_DEFAULT, getContext());
                isCircleStrokeEnabled = prefsHelper.getBoolean(PrefsKeys.CIRCLE_STROKE_ENABLE, PrefsKeys.CIRCLE_STROKE_ENABLE_DEFAULT, getContext());
                mCircleStrokeColor = prefsHelper.getInt(PrefsKeys.CIRCLE_STROKE_COLOR, PrefsKeys.CIRCLE_STROKE_COLOR_DEFAULT, getContext());
                // Only the circle stroke width is scaled by density; the gesture stroke width is
                // used as stored.
                mCircleStrokeWidth = (int) (prefsHelper.getInt(PrefsKeys.CIRCLE_STROKE_WIDTH, PrefsKeys.CIRCLE_STROKE_WIDTH_DEFAULT, getContext()) * utils.getDensity(getContext()));
                updateGestureView();
            }

            // auto hide timer
            if (force || key.equals(PrefsKeys.AUTO_HIDE_TIMER)) {
                // Seconds to milliseconds for the alarm; 10 gives 10000.
                mAutoHideTimer = prefsHelper.getInt(PrefsKeys.AUTO_HIDE_TIMER, PrefsKeys.AUTO_HIDE_TIMER_DEFAULT, getContext()) * 1000;
            }

            // enable fav list and icon pack
            if (key.equals(PrefsKeys.FAV_LIST_ENABLE) ||
                key.equals(PrefsKeys.ICON_PACK) ||
                key.equals(PrefsKeys.FAV_LIST_UPDATE)) {
                // Not reached by a forced reload; at start setupFavoriteList reads the flag.
                isFavListEnabled = prefsHelper.getBoolean(PrefsKeys.FAV_LIST_ENABLE, PrefsKeys.FAV_LIST_ENABLE_DEFAULT, getContext());
                // The flag is read again because FAV_LIST_UPDATE and ICON_PACK also lead here and
                // the adapter must be rebuilt with current data.
                updateFavList();
            }

            // notify that gesture must be reset
            if (key.equals(PrefsKeys.GESTURE_LIST_UPDATE)) {
                // The database's gesture list changed, so the library and gestureApps are rebuilt
                // together.
                setupGestureLibrary();
            }
        }

        /**
         * Removes both registrations so neither callback runs after the view leaves its window.
         */
        void unobserve() {
            getContext().getContentResolver().unregisterContentObserver(this);
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            init();
        }
    }
}
