/*
 * Main settings screen that turns a background gesture service on and off with a large animated
 * checkbox. It stores the service and on-boot choices through PrefsHelper and opens sub-screens
 * behind a circular-reveal overlay. onCreate binds the views, then runs the tutorial check, layout
 * sizing, listener wiring and state restore in that order. The last touch point recorded by
 * onTouch sets the origin of both the opening reveal and the later closing one, and mFiller is the
 * overlay view they animate. Request codes send each returning child to its own animation in
 * onActivityResult.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.hanks.library.AnimateCheckBox;
import com.nineoldandroids.view.ViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Services.GestureService;
import com.dorvovex.gesturesidebar.UI.Indicator.Indicator;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings ("ResourceType")
public class MainActivity extends AppCompatActivity implements AnimCheckBox.OnCheckedChangeListener,
        AnimateCheckBox.OnCheckedChangeListener, SlidingUpPanelLayout.PanelSlideListener {

    private static final float MAX_TEXT_SCALE_DELTA = 0.3f, MAX_CB_SCALE_DELTA = 1.6f;
    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();
    DatabaseHelper dbHelper;
    Intent serviceIntent;
    // Last touch position relative to the touched settings view, set by onTouch. A touchX of 0
    // makes the reveal methods fall back to the horizontal centre of mFiller, but touchY is used
    // as is.
    float touchX = 0f, touchY = 0f;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.sec_title)
    TextView mSecTitleView;
    @BindView(R.id.checkbox)
    AnimCheckBox mServiceCheckBox;
    @BindView(R.id.enableOnBootCB)
    AnimateCheckBox enableOnBoot;
    @BindView(R.id.unlockProCB)
    AnimateCheckBox enableUnlockPro;
    @BindView(R.id.panel)
    View mPanel;
    @BindView(R.id.indicator)
    IndicatorView mIndicator;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayout;
    @BindView(R.id.filler)
    View mFiller;
    @BindView(R.id.parent)
    View mParent;
    // These dimensions are bound in pixels and are used only by setupDesign to stack the checkbox,
    // title and subtitle vertically.
    @BindDimen(R.dimen.main_activity_sec_title_size)
    int mSecTitleHeight;
    @BindDimen(R.dimen.main_activity_title_size)
    int mMainTitleHeight;
    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarHeight;
    // These request codes tell onActivityResult which child returned. They must differ from each
    // other and from Keys.OVERLAY_PERM_REQCODE, because the first matching branch wins.
    private int ACTIVITY_TUTORIAL_REQCODE = 5421;
    private int ACTIVITY_TRIGGER_OPT_REQCODE = 1234;
    private int ACTIVITY_ABOUT_DEV_REQCODE = 9574;
    SharedPreferences sharedPreferences;
    // Re-syncs the service checkbox when SERVICE_ENABLE changes outside this screen.
    // SharedPreferences holds listeners weakly, so keeping the listener in a field stops it from
    // being collected while registered.
    SharedPreferences.OnSharedPreferenceChangeListener sharedPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals(PrefsKeys.SERVICE_ENABLE)) {
                if (mServiceCheckBox != null) {
                    mServiceCheckBox.setChecked(
                            prefsHelper.getBoolean(PrefsKeys.SERVICE_ENABLE
                                    , PrefsKeys.SERVICE_ENABLE_DEFAULT
                                    , getApplicationContext()));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that neither the entering nor the exiting window plays a
        // transition.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the setup calls below, since each of them reads the bound views and
        // dimensions.
        ButterKnife.bind(this);
        dbHelper = new DatabaseHelper(getApplicationContext());
        serviceIntent = new Intent(this, GestureService.class);

        // Runnables posted to a view run in the order they were posted. On a launch that is not
        // the first, the restore queued by init therefore runs after the tutorial's forced disable
        // and wins.
        setupTutorial();
        setupDesign();
        setupCallBacks();
        init();
        saveDefaultApps();
    }

    private void setupTutorial() {
        if (prefsHelper.getBoolean(PrefsKeys.SHOW_TUTORIAL
                , PrefsKeys.SHOW_TUTORIAL_DEFAULT
                , getApplicationContext())) {
            // The tutorial's result comes back through ACTIVITY_TUTORIAL_REQCODE, which plays
            // tutorialReturnAnim and then the tap-target tour.
            startActivityForResult(new Intent(this, Tutorial.class), ACTIVITY_TUTORIAL_REQCODE);
            // Posted so the change happens once the view is in its message loop.
            // enableService(false) stops the service and saves false.
            mServiceCheckBox.post(new Runnable() {
                @Override
                public void run() {
                    mServiceCheckBox.setChecked(false);
                    enableService(false);
                }
            });
        }
    }

    private void setupDesign() {
        int displayWidth = utils.getDisplayWidth(getApplicationContext());
        int displayHeight = utils.getDisplayHeight(getApplicationContext());
        // The checkbox is half the shorter screen side; on a 1080x1920 display that is 540 px
        // square.
        final int checkboxSize = (int) (Math.min(displayHeight, displayWidth) * 0.5f);

        ViewGroup.LayoutParams checkParams = mServiceCheckBox.getLayoutParams();
        checkParams.width = checkboxSize;
        checkParams.height = checkboxSize;
        mServiceCheckBox.setLayoutParams(checkParams);

        // Centres the checkbox just above mid-screen. With height 1920, a 48 px status bar and a
        // 540 px box, transY = 936 - 540 = 396, and the title sits at 396 + 540 + 48 = 984, with
        // the subtitle one title height lower.
        int transY = (displayHeight - mStatusBarHeight) / 2 - checkboxSize;
        ViewHelper.setTranslationY(mServiceCheckBox, transY);
        int titletransY = transY + checkboxSize + mStatusBarHeight;
        ViewHelper.setTranslationY(mTitleView, titletransY);
        ViewHelper.setTranslationY(mSecTitleView, titletransY + mMainTitleHeight);

        // Clears the action bar title, because the screen draws its own title views.
        setTitle(null);
        // Both title views share one typeface loaded from the APK assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Amontilladios.ttf");
        mTitleView.setTypeface(typeface);
        mSecTitleView.setTypeface(typeface);
    }

    private void setupCallBacks() {
        // Registered only on API N and above, matching the version check in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sharedPreferences = getSharedPreferences(PrefsHelper.PREF_NAME, MODE_PRIVATE);
            sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPrefsListener);
        }

        // The activity is the listener for both checkbox libraries, and each callback tells views
        // apart by id.
        mServiceCheckBox.setOnCheckedChangeListener(this);
        enableOnBoot.setOnCheckedChangeListener(this);
        enableUnlockPro.setOnCheckedChangeListener(this);
        mSlidingLayout.addPanelSlideListener(this);
    }

    private void init() {
        // Restores the saved on-boot state once the checkbox has been posted through the view
        // queue.
        enableOnBoot.post(new Runnable() {
            @Override
            public void run() {
                enableOnBoot.setChecked(
                        prefsHelper.getBoolean(PrefsKeys.SERVICE_ON_BOOT
                                , PrefsKeys.SERVICE_ON_BOOT_DEFAULT
                                , getApplicationContext()));
            }
        });

        // On the first launch init only clears the flag, so the service checkbox is left as set
        // earlier. Later launches restore the saved service state, but only as enabled when
        // overlay drawing is allowed.
        if (prefsHelper.getBoolean(PrefsKeys.FIRST_LAUNCH
                , PrefsKeys.FIRST_LAUNCH_DEFUALT
                , getApplicationContext())) {
            prefsHelper.saveBoolean(PrefsKeys.FIRST_LAUNCH, false, getApplicationContext());
        } else {
            mServiceCheckBox.post(new Runnable() {
                @Override
                public void run() {
                    boolean check = prefsHelper
                            .getBoolean(PrefsKeys.SERVICE_ENABLE
                                    , PrefsKeys.SERVICE_ENABLE_DEFAULT
                                    , getApplicationContext())
                                    && utils.canDraw(getApplicationContext());
                    mServiceCheckBox.setChecked(check, true);
                    // Applies the restored state to the service, colours and background right away
                    // rather than leaving it to the checkbox callback.
                    enableService(check);
                }
            });
        }
    }

    private void saveDefaultApps() {
        utils.saveDefaultAppList(getApplicationContext());
    }

    // Flips the on-boot checkbox. Persisting the new value happens in onCheckedChanged.
    public void onBootClick(View v) {
        enableOnBoot.setChecked(!enableOnBoot.isChecked());
    }

    public void unlockProClick(View v) {
        enableUnlockPro.setChecked(!enableUnlockPro.isChecked());
    }

    // Opens trigger options behind an expanding reveal. The return is matched by
    // ACTIVITY_TRIGGER_OPT_REQCODE.
    @OnClick(R.id.main_settings_layout1)
    public void onTriggerOptionsClick(View v) {
        Intent intent = new Intent(this, TriggerOptions.class);
        openActivityWithAnim(v, intent, ACTIVITY_TRIGGER_OPT_REQCODE);
    }

    @OnClick(R.id.main_settings_layout3)
    public void onCustomizeSidebarClick(View v) {
        // Started without a request code, so no return animation plays for this screen.
        startActivity(new Intent(this, CustomizeSidebar.class));
    }

    @OnClick(R.id.about_dev)
    public void aboutDevClick(View v) {
        openActivityWithAnim(v, new Intent(this, AboutDeveloper.class), ACTIVITY_ABOUT_DEV_REQCODE);
    }

    // Returns false so the touch still reaches the click handlers. It only records where the
    // reveal should start.
    @OnTouch ({R.id.main_settings_layout1
            , R.id.main_settings_layout3
            , R.id.about_dev})
    public boolean onTouch(View v, MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return false;
    }

    // Only the on-boot checkbox is persisted here; any other id falls through with no action.
    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.enableOnBootCB:
                prefsHelper
                        .saveBoolean(PrefsKeys.SERVICE_ON_BOOT, isChecked, getApplicationContext());
                break;
        }
    }

    @Override
    public void onChange(AnimCheckBox animCheckBox, boolean isChecked) {
        switch (animCheckBox.getId()) {
            case R.id.checkbox:
                enableService(isChecked);
                break;
        }
    }

    // Enabling needs overlay permission, but disabling is always allowed. Without permission the
    // box is unchecked and the permission dialog is shown instead.
    private void enableService(boolean isChecked) {
        if (utils.canDraw(getApplicationContext()) || !isChecked) {
            // Both backgrounds are cast to TransitionDrawable. Enabling reverses the 500 ms
            // transition and disabling plays it forward, so the two states show different
            // backgrounds.
            TransitionDrawable transition = (TransitionDrawable) mParent.getBackground();
            TransitionDrawable overlayTransition = (TransitionDrawable) mPanel.getBackground();

            if (isChecked) {
                transition.reverseTransition(500);
                overlayTransition.reverseTransition(500);
                enableOnBoot.setCircleColor(
                        ResourcesCompat.getColor(getResources(), R.color.green_status, null));
                enableUnlockPro.setCircleColor(
                        ResourcesCompat.getColor(getResources(), R.color.green_status, null));
                startService(serviceIntent);
            } else {
                transition.startTransition(500);
                overlayTransition.startTransition(500);
                enableOnBoot.setCircleColor(Color.RED);
                enableUnlockPro.setCircleColor(Color.RED);
                stopService(serviceIntent);
            }
            // Saved only on the permitted path. On API N and above this also fires
            // sharedPrefsListener, which re-applies the same checked state.
            prefsHelper.saveBoolean(PrefsKeys.SERVICE_ENABLE, isChecked, getApplicationContext());
        } else {
            mServiceCheckBox.setChecked(false);
            utils.showOverlayPermissionDialog(this);
        }
    }


    // Shrinks mFiller from full coverage back to nothing around the last touch point, uncovering
    // this screen after a child closes. For a 1080x1920 filler with cx 300 and cy 500, dx = 780,
    // dy = 1420 and the start radius is about 1620.
    private void activityReturnAnim(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int cx = (touchX != 0 ? (int) touchX : mFiller.getWidth() / 2) + location[0];
        int cy = (int) (location[1] + touchY);
        final int dx = Math.max(cx, mFiller.getWidth() - cx);
        final int dy = Math.max(cy, mFiller.getHeight() - cy);
        final float finalRadius = (float) Math.hypot(dx, dy);
        // Made visible before the 300 ms start delay so the screen stays covered until the shrink
        // begins.
        mFiller.setVisibility(View.VISIBLE);
        Animator animator =
                ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, finalRadius, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.setStartDelay(300);
        animator.start();

        // Attached after start(), but the start delay means the listener is in place before the
        // animation actually begins.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFiller.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFiller.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFiller.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // Reveal origin is the centre of the bottom edge. On 1080x1920 that gives cx 540 and cy 1920,
    // so dx is 540, dy at least 1920 and the radius about 1994.
    private void tutorialReturnAnim() {
        final int cx = (int) (utils.getDisplayWidth(getApplicationContext()) / 2F);
        final int cy = utils.getDisplayHeight(getApplicationContext());
        final int dx = Math.max(cx, mFiller.getWidth() - cx);
        final int dy = Math.max(cy, mFiller.getHeight() - cy);
        final float finalRadius = (float) Math.hypot(dx, dy);
        // Blue-grey only for the tutorial return; onAnimationEnd resets it to white so later
        // reveals use white.
        mFiller.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_grey, null));
        mFiller.setVisibility(View.VISIBLE);

        // The animator is built and started from the filler's message queue, after the visibility
        // change above.
        mFiller.post(new Runnable() {
            @Override
            public void run() {
                Animator animator =
                        ViewAnimationUtils
                                .createCircularReveal(mFiller, cx, cy, finalRadius, 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.setStartDelay(300);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mFiller.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFiller.setVisibility(View.INVISIBLE);
                        mFiller.setBackgroundColor(Color.WHITE);
                        // The tap-target tour starts only once the reveal has finished uncovering
                        // the screen.
                        showCaseViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mFiller.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });

    }

    // Builds a two-step tour over the service checkbox and the panel indicator.
    private void showCaseViews() {
        final List<TapTarget> list = new ArrayList<>();
        list.add(TapTarget
                .forView(mServiceCheckBox, "Enable Gesture Sidebar"
                        , "Tap the circle to enable the service")
                .targetRadius((int) (mServiceCheckBox.getLayoutParams().width * 0.5f /
                        utils.getDensity(getApplicationContext())))
                .outerCircleColor(R.color.blue_status).outerCircleAlpha(0.75f)
                .drawShadow(true).transparentTarget(true));

        list.add(TapTarget
                .forView(mIndicator, "Settings", "Click here to explore more options")
                .outerCircleColor(R.color.blue_status).outerCircleAlpha(0.75f)
                .drawShadow(true).transparentTarget(true));

        // continueOnCancel keeps the tour going to the indicator even if the first target is
        // dismissed.
        new TapTargetSequence(this).targets(list).continueOnCancel(true)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                    }

                    @Override
                    public void onSequenceStep(TapTarget tapTarget, boolean b) {
                        // Step 0 turns the service on if permission allows and it is still off.
                        // Step 1 expands the settings panel.
                        int index = list.indexOf(tapTarget);
                        switch (index) {
                            case 0:
                                if (utils.canDraw(getApplicationContext())
                                        && !mServiceCheckBox.isChecked()) {
                                    mServiceCheckBox.setChecked(true);
                                }
                                break;
                            case 1:
                                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState
                                        .EXPANDED);
                                break;
                        }
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {
                    }
                }).start();

    }

    // Grows mFiller from radius 0 to full coverage at the touch point, then starts the child for a
    // result. The filler is left visible, so this screen stays hidden until the matching return
    // animation shrinks it.
    private void openActivityWithAnim(View view, final Intent intent, final int reqCode) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int cx = (touchX != 0 ? (int) touchX : mFiller.getWidth() / 2) + location[0];
        int cy = (int) (location[1] + touchY);

        int dx = Math.max(cx, mFiller.getWidth() - cx);
        int dy = Math.max(cy, mFiller.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);
        mFiller.setVisibility(View.VISIBLE);
        Animator animator =
                ViewAnimationUtils.createCircularReveal(mFiller, cx, cy, 0, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFiller.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFiller.setVisibility(View.VISIBLE);
                // The request code passed in decides which branch of onActivityResult runs when
                // the child returns.
                startActivityForResult(intent, reqCode);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // Each request code picks its return animation. Coming back from the overlay permission screen
    // re-runs init, so the saved service state is restored once drawing is allowed.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        utils.printSysMsg("LOG = REQ : " + requestCode + " RES : " + resultCode + " INTENT : " + data);
        if (requestCode == ACTIVITY_TRIGGER_OPT_REQCODE) {
            activityReturnAnim(findViewById(R.id.main_settings_layout1));
        } else if (requestCode == ACTIVITY_ABOUT_DEV_REQCODE) {
            // Resets the indicator colour before uncovering the screen.
            mIndicator.setIndicatorColor(Color.WHITE);
            activityReturnAnim(findViewById(R.id.about_dev));
        } else if (requestCode == ACTIVITY_TUTORIAL_REQCODE) {
            tutorialReturnAnim();

        } else if (requestCode == Keys.OVERLAY_PERM_REQCODE) {
            if (utils.canDraw(getApplicationContext())) {
                init();
            }
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Fades the checkbox and title as the panel opens. Offset 0 keeps them opaque, 0.25 gives
        // alpha 0.75 and 1 hides them.
        mServiceCheckBox.setAlpha(1 - slideOffset);
        mTitleView.setAlpha(1 - slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState
            , SlidingUpPanelLayout.PanelState newState) {
        // The arrow points up when collapsed and to the centre while dragging. Every other state,
        // such as expanded, anchored or hidden, shows it pointing down.
        mIndicator.setDirection(newState == SlidingUpPanelLayout.PanelState.COLLAPSED ?
                Indicator.ARROW_DIRECTION.ARROW_UP :
                newState == SlidingUpPanelLayout.PanelState.DRAGGING ?
                        Indicator.ARROW_DIRECTION.ARROW_CENTER :
                        Indicator.ARROW_DIRECTION.ARROW_DOWN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the version check in setupCallBacks. The null check covers the case where
        // registration never happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (sharedPreferences != null) {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPrefsListener);
            }
        }
    }

    // Reads the theme's action bar height in pixels, returning -1 when the attribute does not
    // resolve. The TypedArray is recycled before returning.
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        TypedArray typedArray = obtainStyledAttributes(typedValue.data
                , actionBarSizeAttr);
        int actionBarSize = typedArray.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        typedArray.recycle();
        return actionBarSize;
    }
}
