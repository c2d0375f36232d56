/*
 * Settings page for the favourites list, its icon size, closing the panel and panel prediction,
 * each stored through PrefsHelper. init copies the stored values, or the defaults from PrefsKeys,
 * into the controls. Checkbox and seek bar listeners write every change back. Clicking a whole row
 * only flips its checkbox, and the checkbox listener does the saving. Callbacks are registered
 * before init, so any listener the controls fire while init sets them writes back the same values.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.content.Intent;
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
import com.dorvovex.gesturesidebar.Activities.ReportActivity;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MoreStyleOptsExtras extends Fragment implements AnimateCheckBox.OnCheckedChangeListener,
        DiscreteSeekBar.OnProgressChangeListener {

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.fav_list_enable_checkbox)
    AnimateCheckBox mFavListEnable;
    @BindView(R.id.fav_list_icon_size_seek)
    DiscreteSeekBar mIconSizeSeek;
    @BindView(R.id.fav_list_icon_size_text)
    TextView mIconSizeText;
    @BindView(R.id.panel_close_checkbox)
    AnimateCheckBox mPanelClose;
    @BindView(R.id.panel_prediction)
    RelativeLayout mPanelPrediction;
    @BindView(R.id.panel_prediction_checkbox)
    AnimateCheckBox mPanelPredictionCheckbox;

    private Unbinder unbinder;
    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_style_opts_extras, container, false);
        // Bound here so the fields are set before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupMaterialPager();
        setupCallBacks();
        init();
    }

    private void setupMaterialPager() {
        // Lets the host's MaterialViewPager header react to this page's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView);
    }

    private void setupCallBacks() {
        mFavListEnable.setOnCheckedChangeListener(this);
        mIconSizeSeek.setOnProgressChangeListener(this);
        mPanelClose.setOnCheckedChangeListener(this);
        mPanelPredictionCheckbox.setOnCheckedChangeListener(this);
    }

    private void init() {
        mFavListEnable.setChecked(prefsHelper.getBoolean(PrefsKeys.FAV_LIST_ENABLE, PrefsKeys.FAV_LIST_ENABLE_DEFAULT, getContext()));
        int val = prefsHelper.getInt(PrefsKeys.ICON_SIZE, PrefsKeys.ICON_SIZE_DEFAULT, getContext());
        mIconSizeSeek.setProgress(val);
        // The label shows the raw value with a dp suffix, e.g. 48 becomes "48dp".
        mIconSizeText.setText(val + "dp");
        mPanelClose.setChecked(prefsHelper.getBoolean(PrefsKeys.PANEL_CLOSE_ENABLE, PrefsKeys.PANEL_CLOSE_ENABLE_DEFAULT, getContext()));
        mPanelPredictionCheckbox.setChecked(prefsHelper.getBoolean(PrefsKeys.PANEL_PREDICTION, PrefsKeys.PANEL_PREDICTION_DEFAULT, getContext()));
    }

    /**
     * Toggles the checkbox; the preference is saved by onCheckedChanged, not here.
     */
    @OnClick(R.id.fav_list_enable)
    public void favEnableClick(View v) {
        mFavListEnable.setChecked(!mFavListEnable.isChecked());
    }

    @OnClick(R.id.suggest)
    public void suggestClick(View v) {
        // Opens the report screen with an extra that selects the suggestions mode.
        startActivity(new Intent(getContext(), ReportActivity.class).putExtra(Keys.REPORT_EXTRA_KEY, Keys.SUGGESTIONS));
    }

    @OnClick(R.id.panel_close)
    public void panelCloseClick(View v) {
        mPanelClose.setChecked(!mPanelClose.isChecked());
    }

    @OnClick(R.id.panel_prediction)
    public void panelPredictionClick(View v) {
        mPanelPredictionCheckbox.setChecked(!mPanelPredictionCheckbox.isChecked());
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        // Each checkbox id maps to one preference key; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.fav_list_enable_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.FAV_LIST_ENABLE, isChecked, getContext());
                break;
            case R.id.panel_close_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.PANEL_CLOSE_ENABLE, isChecked, getContext());
                break;
            case R.id.panel_prediction_checkbox:
                prefsHelper.saveBoolean(PrefsKeys.PANEL_PREDICTION, isChecked, getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Saves on every reported change, including each step of a drag, whether or not the user
        // made it.
        switch (seekBar.getId()) {
            case R.id.fav_list_icon_size_seek:
                prefsHelper.saveInt(PrefsKeys.ICON_SIZE, value, getContext());
                mIconSizeText.setText(value + "dp");
                break;
            default:
                break;
        }
    }

    /**
     * Only the value matters, so touch tracking needs no handling.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners set up in onCreateView.
        if (unbinder != null)
            unbinder.unbind();
    }
}
