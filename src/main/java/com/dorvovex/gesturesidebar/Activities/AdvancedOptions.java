/*
 * Settings screen for the trigger area and sidebar behaviour. Each control loads its stored value
 * through PrefsHelper at start and writes back through shared callbacks that switch on the
 * control's id, so a slider move or a checkbox change is saved at once. onCreate must bind views
 * before setupDesign resizes the toolbar; it then posts the entry animation, attaches listeners
 * and fills in stored values. mAnimState ties animation to back handling: back plays the exit
 * animation only once entry has finished, and the exit animation's end calls onBackPressed again
 * to leave.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hanks.library.AnimateCheckBox;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The activity is its own listener for the checkboxes, seek bars and colour dialog; each handler
 * tells its sources apart by view id or dialog id.
 */
public class AdvancedOptions extends AppCompatActivity implements AnimateCheckBox.OnCheckedChangeListener, DiscreteSeekBar.OnProgressChangeListener, ColorPickerDialogListener{

    @BindView(R.id.card1) CardView mCard1;
    @BindView(R.id.card2) CardView mCard2;
    @BindView(R.id.toolbar) CardView mToolbar;

    @BindView(R.id.trigger_color_prev) RelativeLayout mTriggerColorPrev;

    @BindView(R.id.trigger_vibrate_checkbox) AnimateCheckBox mVibrateEnabled;
    @BindView(R.id.trigger_vibrate_intensity_text) TextView mVibrateIntensityText;
    @BindView(R.id.trigger_vibrate_intensity_seekbar) DiscreteSeekBar mVibrateIntensitySeek;

    @BindView(R.id.auto_hide_seekbar) DiscreteSeekBar mAutoHideSeek;
    @BindView(R.id.auto_hide_text) TextView mAutoHideText;
    @BindView(R.id.background_dim_seekbar) DiscreteSeekBar mBackDimSeek;
    @BindView(R.id.background_dim_text) TextView mBackDimText;

    @BindView(R.id.lockscreen_checkbox) AnimateCheckBox mLockScreenEnable;
    @BindView(R.id.notification_checkbox) AnimateCheckBox mNotificationEnableCheckbox;
    @BindView(R.id.notification_enable) RelativeLayout mNotificationEnable;

    /**
     * Passed to the colour dialog and checked in onColorSelected, so only this dialog's result
     * changes the trigger colour.
     */
    private int DIALOG_ID = 111;

    // sets the animation state of the Activity
    enum ANIM_STATE {ENTERING, ENTERED, EXITING};
    /**
     * Starts at ENTERING, so a back press before the entry animation ends leaves at once without
     * the exit animation; only card2's animation end moves it to ENTERED.
     */
    ANIM_STATE mAnimState = ANIM_STATE.ENTERING;

    @BindDimen(R.dimen.status_bar_height) int mStatusBarHeight;

    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the window transition with the no_animation resource, leaving the slides in
        // showEnterAnimations as the visible entry; onPause does the same on the way out.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc_options);

        // Must come before the setup calls, which all read the bound views and mStatusBarHeight.
        ButterKnife.bind(this);
        // setup the design
        setupDesign();
        // setup transitions
        setupTransitions();
        // setup callbacks
        setupCallBacks();
        // init values
        init();
    }

    private void setupDesign(){
        // re-size the toolbar
        int toolbarHeight = mStatusBarHeight + getActionBarSize();
        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        params.height = toolbarHeight;
        mToolbar.setLayoutParams(params);
    }

    private void setupTransitions(){
        // Posting to the toolbar defers the entry animation to a later turn of the UI thread,
        // after onCreate and the rest of start-up have returned.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                showEnterAnimations();
            }
        });
    }

    private void setupCallBacks(){
        // Listeners are attached before init fills in stored values, so any callbacks that
        // setChecked or setProgress raise there save back the value just read.
        mVibrateEnabled.setOnCheckedChangeListener(this);
        mVibrateIntensitySeek.setOnProgressChangeListener(this);
        mAutoHideSeek.setOnProgressChangeListener(this);
        mBackDimSeek.setOnProgressChangeListener(this);
        mLockScreenEnable.setOnCheckedChangeListener(this);
        mNotificationEnableCheckbox.setOnCheckedChangeListener(this);
    }

    private void init(){
        initTriggerArea();
        initBehavior();
    }

    private void initTriggerArea(){
        showTiggerColorPrev();
        mVibrateEnabled.setChecked(prefsHelper.getBoolean(PrefsKeys.TRIGGER_VIBRATE_ENABLE, PrefsKeys.TRIGGER_VIBRATE_ENABLE_DEFAULT, getApplicationContext()));
        int value = prefsHelper.getInt(PrefsKeys.TRIGGER_VIBRATE_INTENSITY, PrefsKeys.TRIGGER_VIBRATE_INTENSITY_DEFAULT, getApplicationContext());
        mVibrateIntensitySeek.setProgress(value);
        // Shown in milliseconds, the same format onProgressChanged writes.
        mVibrateIntensityText.setText(value + "ms");
    }

    private void showTiggerColorPrev(){
        // Builds a new oval drawable in the stored colour on each call, so onColorSelected
        // refreshes the preview just by calling this again.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(prefsHelper.getInt(PrefsKeys.TRIGGER_COLOR, PrefsKeys.TRIGGER_COLOR_DEFAULT, getApplicationContext()));
        drawable.setShape(GradientDrawable.OVAL);
        mTriggerColorPrev.setBackground(drawable);
    }

    private void initBehavior(){
        int autoHideVal = prefsHelper.getInt(PrefsKeys.AUTO_HIDE_TIMER, PrefsKeys.AUTO_HIDE_TIMER_DEFAULT, getApplicationContext());
        mAutoHideSeek.setProgress(autoHideVal);
        // Stored value is split into minutes and seconds, e.g. 75 gives 1 min 15 sec, 120 gives "2
        // min " with a trailing space, and 0 gives an empty label.
        int autoHideValinMin = autoHideVal/60;
        int autoHideValinSec = autoHideVal%60;
        String valText = (autoHideValinMin == 0 ? "" : (autoHideValinMin + " min "))+
                            (autoHideValinSec == 0 ? "" : (autoHideValinSec + " sec"));
        mAutoHideText.setText(valText);

        int dimVal = prefsHelper.getInt(PrefsKeys.DIM_AMOUNT, PrefsKeys.DIM_AMOUNT_DEFAULT, getApplicationContext());
        mBackDimSeek.setProgress(dimVal);
        mBackDimText.setText(dimVal + "%");

        mLockScreenEnable.setChecked(prefsHelper.getBoolean(PrefsKeys.LOCKSCREEN_ENABLE, PrefsKeys.LOCKSCREEN_ENABLE_DEFAULT, getApplicationContext()));
        mNotificationEnableCheckbox.setChecked(prefsHelper.getBoolean(PrefsKeys.NOTIFICATION_ENABLE, PrefsKeys.NOTIFICATION_ENABLE_DEFAULT, getApplicationContext()));
    }

    @OnClick(R.id.back)
    public void back(View v){
        onBackPressed();
    }

    @OnClick(R.id.trigger_color_prev)
    public void trigColorPrevClick(View v){
        // Opens the preset palette seeded with the current trigger colour and an alpha slider; the
        // picked colour arrives in onColorSelected tagged with DIALOG_ID.
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setAllowPresets(false)
                .setDialogId(DIALOG_ID)
                .setColor(prefsHelper.getInt(PrefsKeys.TRIGGER_COLOR, PrefsKeys.TRIGGER_COLOR_DEFAULT, getApplicationContext()))
                .setShowAlphaSlider(true)
                .show(this);
    }

    @OnClick(R.id.rel1)
    public void trigVibrateClick(View v){
        // Only flips the checkbox; nothing is saved here, preferences are written in
        // onCheckedChanged.
        mVibrateEnabled.setChecked(!mVibrateEnabled.isChecked());
    }

    @OnClick(R.id.lockscreen_enable)
    public void lockScreenEnableClick(View v){
        mLockScreenEnable.setChecked(!mLockScreenEnable.isChecked());
    }

    @OnClick(R.id.notification_enable)
    public void notificationEnableClick(View v){
        mNotificationEnableCheckbox.setChecked(!mNotificationEnableCheckbox.isChecked());
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        // One handler serves all three checkboxes: the id picks the preference key, and any other
        // id is ignored.
        switch (buttonView.getId()){
            case R.id.trigger_vibrate_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.TRIGGER_VIBRATE_ENABLE, isChecked, getApplicationContext());
                break;
            case R.id.lockscreen_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.LOCKSCREEN_ENABLE, isChecked, getApplicationContext());
                break;
            case R.id.notification_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.NOTIFICATION_ENABLE, isChecked, getApplicationContext());
                break;
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Every change is saved whether or not fromUser is set, so programmatic progress changes
        // are written too.
        switch (seekBar.getId()){
            case R.id.trigger_vibrate_intensity_seekbar:
                mVibrateIntensityText.setText(value + "ms");
                prefsHelper.saveInt(PrefsKeys.TRIGGER_VIBRATE_INTENSITY, value, getApplicationContext());
                break;
            case R.id.auto_hide_seekbar:
                // Same minutes-and-seconds split as initBehavior, e.g. 90 gives 1 min 30 sec; the
                // two copies must stay in step or the label changes format after the first move.
                int autoHideValinMin = value/60;
                int autoHideValinSec = value%60;
                String valText = (autoHideValinMin == 0 ? "" : (autoHideValinMin + " min "))+
                        (autoHideValinSec == 0 ? "" : (autoHideValinSec + " sec"));
                mAutoHideText.setText(valText);
                prefsHelper.saveInt(PrefsKeys.AUTO_HIDE_TIMER, value, getApplicationContext());
                break;
            case R.id.background_dim_seekbar:
                mBackDimText.setText(value + "%");
                prefsHelper.saveInt(PrefsKeys.DIM_AMOUNT, value, getApplicationContext());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}

    @Override
    public void onColorSelected(int id, int color) {
        // Results carrying any other dialog id are ignored.
        if(id == DIALOG_ID){
            prefsHelper.saveInt(PrefsKeys.TRIGGER_COLOR, color, getApplicationContext());
            showTiggerColorPrev();
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    private void showEnterAnimations(){
        int toolbarHeight = mStatusBarHeight + getActionBarSize();
        // slide toolbar from the top
        ValueAnimator anim = ObjectAnimator.ofFloat(mToolbar, "translationY", -toolbarHeight, 0);
        anim.setDuration(750);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mToolbar.setVisibility(View.VISIBLE);
                mAnimState = ANIM_STATE.ENTERING;
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        anim.start();

        // slide card1 from the bottom
        int transY = utils.getDisplayHeight(getApplicationContext()) - toolbarHeight;
        ValueAnimator animator1 = ObjectAnimator.ofFloat(mCard1, "translationY", transY, 0);
        animator1.setDuration(750);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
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
        animator1.start();

        // slide card2 from the bottom
        ValueAnimator animator2 = ObjectAnimator.ofFloat(mCard2, "translationY", transY, 0);
        animator2.setDuration(750);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCard2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimState = ANIM_STATE.ENTERED;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The 150 ms delay makes card2 finish last, at 900 ms against 750 ms for the toolbar and
        // card1, so its end is where entry counts as complete.
        animator2.setStartDelay(150);
        animator2.start();
    }

    private void showExitAnimation(){
        int toolbarHeight = mStatusBarHeight + getActionBarSize();
        ValueAnimator animator = ObjectAnimator.ofFloat(mToolbar, "translationY", 0, -toolbarHeight);
        // On each frame the toolbar offset is passed to utils.changeRange with the ranges
        // 0..-toolbarHeight and 1..0, and the result becomes the alpha of both cards.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                float newVal = utils.changeRange(val, 0, -toolbarHeight, 1, 0);
                mCard1.setAlpha(newVal);
                mCard2.setAlpha(newVal);
            }
        });
        animator.setDuration(750);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A second back while this runs finishes at once instead of starting it again.
                mAnimState = ANIM_STATE.EXITING;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                hideViews();
                // State is no longer ENTERED, so this onBackPressed goes to the superclass and the
                // activity finishes instead of replaying the exit animation.
                mAnimState = ANIM_STATE.EXITING;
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

    private void hideViews(){
        // The faded cards are made invisible before the activity finishes.
        mCard1.setVisibility(View.INVISIBLE);
        mCard2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Only a fully entered screen plays the exit animation; during entry or exit the press
        // goes to the default back handling.
        if(mAnimState == ANIM_STATE.ENTERED){
            showExitAnimation();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * @return actionbar height of current theme
     */
    protected int getActionBarSize() {
        final TypedValue typedValue = new TypedValue();
        final int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        // With a one-attribute array, index 0 holds actionBarSize; the data field of the new
        // TypedValue is passed as the style resource argument.
        final TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        // Falls back to -1 when the attribute has no value; the typed array is recycled before the
        // size is returned.
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }
}
