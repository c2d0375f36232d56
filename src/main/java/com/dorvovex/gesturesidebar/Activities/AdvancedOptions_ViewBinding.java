/*
 * Wires the AdvancedOptions activity's views into its fields and routes clicks from five views to
 * its handler methods. The constructor looks up each view by resource id under a source view,
 * casts it to the field's type and stores it on the target, attaching a debouncing click listener
 * where a handler is bound, then reads the status bar height from resources. unbind reverses this
 * by nulling the target's view fields, removing the listeners and dropping its own references, and
 * it may run only once per binding.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.library.AnimateCheckBox;
import com.dorvovex.gesturesidebar.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AdvancedOptions_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private AdvancedOptions target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners; the
     * back, trigger color, trigger vibrate and lockscreen ones have no matching field on the
     * target.
     */
    private View notificationEnableView;
    private View backView;
    private View trigColorView;
    private View trigVibrateView;
    private View lockScreenEnableView;

    @UiThread
    public AdvancedOptions_ViewBinding(AdvancedOptions target) {
        // Binds against the window's decor view, so it must run after the activity has set its
        // content view, or the id lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvancedOptions_ViewBinding(final AdvancedOptions target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not of the
        // requested class, and the quoted text names the field in the error.
        target.mCard1 = Utils.findRequiredViewAsType(source, R.id.card1, "field 'mCard1'", CardView.class);
        target.mCard2 = Utils.findRequiredViewAsType(source, R.id.card2, "field 'mCard2'", CardView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CardView.class);
        target.mTriggerColorPrev = Utils.findRequiredViewAsType(source, R.id.trigger_color_prev, "field 'mTriggerColorPrev'", RelativeLayout.class);
        target.mVibrateEnabled = Utils.findRequiredViewAsType(source, R.id.trigger_vibrate_checkbox, "field 'mVibrateEnabled'", AnimateCheckBox.class);
        target.mVibrateIntensitySeek = Utils.findRequiredViewAsType(source, R.id.trigger_vibrate_intensity_seekbar, "field 'mVibrateIntensitySeek'", DiscreteSeekBar.class);
        target.mVibrateIntensityText = Utils.findRequiredViewAsType(source, R.id.trigger_vibrate_intensity_text, "field 'mVibrateIntensityText'", TextView.class);
        target.mAutoHideSeek = Utils.findRequiredViewAsType(source, R.id.auto_hide_seekbar, "field 'mAutoHideSeek'", DiscreteSeekBar.class);
        target.mAutoHideText = Utils.findRequiredViewAsType(source, R.id.auto_hide_text, "field 'mAutoHideText'", TextView.class);
        target.mBackDimSeek = Utils.findRequiredViewAsType(source, R.id.background_dim_seekbar, "field 'mBackDimSeek'", DiscreteSeekBar.class);
        target.mBackDimText = Utils.findRequiredViewAsType(source, R.id.background_dim_text, "field 'mBackDimText'", TextView.class);
        target.mLockScreenEnable = Utils.findRequiredViewAsType(source, R.id.lockscreen_checkbox, "field 'mLockScreenEnable'", AnimateCheckBox.class);
        // One view serves both the mNotificationEnable field and a click handler, so it is found
        // once untyped, cast for the field, and saved for unbind.
        view = Utils.findRequiredView(source, R.id.notification_enable, "field 'mNotificationEnable' and method 'notificationEnableClick'");
        target.mNotificationEnable = Utils.castView(view, R.id.notification_enable, "field 'mNotificationEnable'", RelativeLayout.class);
        notificationEnableView = view;
        // The listener captures the final target, so each click calls straight into the activity;
        // the library listener debounces taps arriving in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notificationEnableClick(p0);
            }
        });
        target.mNotificationEnableCheckbox = Utils.findRequiredViewAsType(source, R.id.notification_checkbox, "field 'mNotificationEnableCheckbox'", AnimateCheckBox.class);
        // Handler-only binding: the view gets a listener but no target field is assigned.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.trigger_color, "method 'trigColorPrevClick'");
        trigColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trigColorPrevClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.trigger_vibrate, "method 'trigVibrateClick'");
        trigVibrateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trigVibrateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lockscreen_enable, "method 'lockScreenEnableClick'");
        lockScreenEnableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lockScreenEnableClick(p0);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Reads the dimension in pixels for the current display density, rounded to an int by
        // getDimensionPixelSize.
        target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local lets the field be cleared before the work below; null here means
        // unbind already ran, which is reported by throwing.
        AdvancedOptions target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity holds no views, so code touching these fields after unbind sees
        // null.
        target.mCard1 = null;
        target.mCard2 = null;
        target.mToolbar = null;
        target.mTriggerColorPrev = null;
        target.mVibrateEnabled = null;
        target.mVibrateIntensitySeek = null;
        target.mVibrateIntensityText = null;
        target.mAutoHideSeek = null;
        target.mAutoHideText = null;
        target.mBackDimSeek = null;
        target.mBackDimText = null;
        target.mLockScreenEnable = null;
        target.mNotificationEnable = null;
        target.mNotificationEnableCheckbox = null;

        // The anonymous listeners hold the activity, so removing them cuts each view's reference
        // back to it; this must come before nulling the saved view, the only handle left to it.
        notificationEnableView.setOnClickListener(null);
        notificationEnableView = null;
        backView.setOnClickListener(null);
        backView = null;
        trigColorView.setOnClickListener(null);
        trigColorView = null;
        trigVibrateView.setOnClickListener(null);
        trigVibrateView = null;
        lockScreenEnableView.setOnClickListener(null);
        lockScreenEnableView = null;
    }
}
