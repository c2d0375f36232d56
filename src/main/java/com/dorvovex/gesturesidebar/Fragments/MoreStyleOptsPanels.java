/*
 * Builds a settings panel with two matching sections, one for gesture strokes and one for circle
 * strokes. Each section has an enable checkbox, a width seek bar with a unit label, and a color
 * swatch. After the view is inflated and bound, onViewCreated registers scroll tracking, then
 * listeners, then loads stored values into the controls. From then on, each checkbox toggle, seek
 * bar change and picked color is written at once through prefsHelper under its PrefsKeys constant,
 * with no separate save step. Picked colors arrive in onColorSelected, where the dialog id tells
 * which section they belong to.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.hanks.library.AnimateCheckBox;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.dorvovex.gesturesidebar.Activities.MoreStyling;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * One instance listens to both seek bars and both checkboxes, so each callback switches on the
 * view id to choose the preference key.
 */
public class MoreStyleOptsPanels extends Fragment implements DiscreteSeekBar.OnProgressChangeListener, ColorPickerDialogListener, AnimateCheckBox.OnCheckedChangeListener {


    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.gesture_stroke_enable_checkbox)
    AnimateCheckBox mGestureStrokeEnable;
    @BindView(R.id.gesture_stroke_color_prev)
    RelativeLayout mGestureStrokeColorPrev;
    @BindView(R.id.gesture_stroke_width_text)
    TextView mGestureStrokeWidthText;
    @BindView(R.id.gesture_stroke_width_seek)
    DiscreteSeekBar mGestureStrokeSeek;

    @BindView(R.id.circle_stroke_enable_checkbox)
    AnimateCheckBox mCircleStrokeEnable;
    @BindView(R.id.circle_stroke_color_prev)
    RelativeLayout mCircleStrokeColorPrev;
    @BindView(R.id.circle_stroke_width_text)
    TextView mCircleStrokeWidthText;
    @BindView(R.id.circle_stroke_width_seek)
    DiscreteSeekBar mCircleStrokeSeek;


    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();

    /**
     * Distinct ids let onColorSelected tell which dialog a color came from; a new picker needs its
     * own value here and a matching case there.
     */
    public static final int DIALOG_ID_GESTURE = 111;
    public static final int DIALOG_ID_CIRCLE = 222;

    private Unbinder unbinder;

    public MoreStyleOptsPanels() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_style_opts_panels, container, false);
        // Fills the @BindView fields from the inflated layout; those fields are null before this
        // and after unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before init, so if setChecked or setProgress notify listeners,
        // the loaded values go through the same handlers and are saved back under the same keys.
        setupMaterialPager();
        setupCallBacks();
        init();
    }

    private void setupMaterialPager() {
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView);
    }

    /**
     * The cast requires the host activity to be MoreStyling and throws ClassCastException
     * otherwise; the fragment registers itself there as the color picker listener.
     */
    private void setupCallBacks() {
        mGestureStrokeEnable.setOnCheckedChangeListener(this);
        mGestureStrokeSeek.setOnProgressChangeListener(this);

        mCircleStrokeEnable.setOnCheckedChangeListener(this);
        mCircleStrokeSeek.setOnProgressChangeListener(this);

        ((MoreStyling) getActivity()).setColorPickerListener(this);

    }

    private void init() {
        initGestures();
        initGesturesArea();
    }

    /**
     * Reads the enable flag, width and color, falling back to their defaults; a stored width of 12
     * gives progress 12 and the label "12px".
     */
    private void initGestures() {
        mGestureStrokeEnable.setChecked(prefsHelper.getBoolean(PrefsKeys.GESTURE_STROKE_ENABLE, PrefsKeys.GESTURE_STROKE_ENABLE_DEFAULT, getContext()));
        int val = prefsHelper.getInt(PrefsKeys.GESTURE_STROKE_WIDTH, PrefsKeys.GESTURE_STROKE_WIDTH_DEFAULT, getContext());
        mGestureStrokeSeek.setProgress(val);
        mGestureStrokeWidthText.setText(val + "px");
        showGestureColorPrev(prefsHelper.getInt(PrefsKeys.GESTURE_STROKE_COLOR, PrefsKeys.GESTURE_STROKE_COLOR_DEFAULT, getContext()));
    }

    /**
     * Builds a new oval drawable filled with the color on each call and sets it as the swatch
     * background, replacing the previous one.
     */
    private void showGestureColorPrev(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.mutate();
        drawable.invalidateSelf();
        mGestureStrokeColorPrev.setBackground(drawable);
    }

    /**
     * Same steps as initGestures but with the circle keys and a dp label, so a stored 8 shows
     * "8dp".
     */
    private void initGesturesArea() {
        mCircleStrokeEnable.setChecked(prefsHelper.getBoolean(PrefsKeys.CIRCLE_STROKE_ENABLE, PrefsKeys.CIRCLE_STROKE_ENABLE_DEFAULT, getContext()));
        int val = prefsHelper.getInt(PrefsKeys.CIRCLE_STROKE_WIDTH, PrefsKeys.CIRCLE_STROKE_WIDTH_DEFAULT, getContext());
        mCircleStrokeSeek.setProgress(val);
        mCircleStrokeWidthText.setText(val + "dp");
        showCircleColorPrev(prefsHelper.getInt(PrefsKeys.CIRCLE_STROKE_COLOR, PrefsKeys.CIRCLE_STROKE_COLOR_DEFAULT, getContext()));
    }

    private void showCircleColorPrev(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.mutate();
        drawable.invalidateSelf();
        mCircleStrokeColorPrev.setBackground(drawable);
    }


    @OnClick(R.id.gesture_stroke_color)
    public void gestureStrokeColorClick(View v) {
        // Opens the picker preset to the stored color with the alpha slider on, so the chosen ARGB
        // value may be partly transparent; the dialog carries DIALOG_ID_GESTURE.
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setAllowPresets(false)
                .setDialogId(DIALOG_ID_GESTURE)
                .setColor(prefsHelper.getInt(PrefsKeys.GESTURE_STROKE_COLOR, PrefsKeys.GESTURE_STROKE_COLOR_DEFAULT, getContext()))
                .setShowAlphaSlider(true)
                .show(getActivity());
    }

    @OnClick(R.id.circle_stroke_color)
    public void circleStrokeColorClick(View v) {
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setAllowPresets(false)
                .setDialogId(DIALOG_ID_CIRCLE)
                .setColor(prefsHelper.getInt(PrefsKeys.CIRCLE_STROKE_COLOR, PrefsKeys.CIRCLE_STROKE_COLOR_DEFAULT, getContext()))
                .setShowAlphaSlider(true)
                .show(getActivity());

    }

    @OnClick(R.id.gesture_stroke_enable)
    public void gestureEnableClick(View v) {
        // Only flips the checkbox; the new state is stored by onCheckedChanged.
        mGestureStrokeEnable.setChecked(!mGestureStrokeEnable.isChecked());
    }

    @OnClick(R.id.circle_stroke_enable)
    public void circleEnableClick(View v) {
        mCircleStrokeEnable.setChecked(!mCircleStrokeEnable.isChecked());
    }

    /**
     * Saves on every change whatever fromUser is: dragging the gesture bar to 5 shows "5 px" and
     * stores 5. Other ids match no case and change nothing.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.gesture_stroke_width_seek:
                mGestureStrokeWidthText.setText(value + " px");
                prefsHelper.saveInt(PrefsKeys.GESTURE_STROKE_WIDTH, value, getContext());
                break;
            case R.id.circle_stroke_width_seek:
                mCircleStrokeWidthText.setText(value + " dp");
                prefsHelper.saveInt(PrefsKeys.CIRCLE_STROKE_WIDTH, value, getContext());
                break;
        }
    }

    /**
     * Nothing is needed at drag start or end, because onProgressChanged already saves each value.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }


    @Override
    public void onColorSelected(int dialogId, int color) {
        // Stores the color first, then repaints the matching swatch; ids other than the two
        // constants are ignored.
        switch (dialogId) {
            case DIALOG_ID_GESTURE:
                prefsHelper.saveInt(PrefsKeys.GESTURE_STROKE_COLOR, color, getContext());
                showGestureColorPrev(color);
                break;
            case DIALOG_ID_CIRCLE:
                prefsHelper.saveInt(PrefsKeys.CIRCLE_STROKE_COLOR, color, getContext());
                showCircleColorPrev(color);
                break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Both row clicks and direct checkbox taps reach storage through here, which saves the state
     * under the enable key for that section.
     */
    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.gesture_stroke_enable_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.GESTURE_STROKE_ENABLE, isChecked, getContext());
                break;
            case R.id.circle_stroke_enable_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.CIRCLE_STROKE_ENABLE, isChecked, getContext());
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onCreateView never set the unbinder.
        if (unbinder != null)
            unbinder.unbind();
    }
}
