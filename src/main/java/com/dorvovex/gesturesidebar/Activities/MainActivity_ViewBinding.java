/*
 * Connects MainActivity's view fields, click and touch handlers, and pixel dimensions to a view
 * tree, and undoes all of it on unbind. The constructor finds each required view under the given
 * root and assigns it to the activity's fields. It then gives three settings rows a click listener
 * and a touch listener, each of which calls back into the activity. Those row views are kept here
 * so unbind can detach their listeners later. Construction runs on the UI thread before the
 * activity reads these fields, and unbind may run only once.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.hanks.library.AnimateCheckBox;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null here means the bindings were already cleared.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these rows.
     */
    private View settingsLayout1View;
    private View settingsLayout2View;
    private View aboutDevView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so the whole activity layout is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // the wrong type. A layout change therefore fails at bind time rather than as a later
        // null.
        target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
        target.mParent = Utils.findRequiredView(source, R.id.parent, "field 'mParent'");
        target.mPanel = Utils.findRequiredView(source, R.id.panel, "field 'mPanel'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mSecTitleView = Utils.findRequiredViewAsType(source, R.id.sec_title, "field 'mSecTitleView'", TextView.class);
        target.mServiceCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mServiceCheckBox'", AnimCheckBox.class);
        target.mFiller = Utils.findRequiredView(source, R.id.filler, "field 'mFiller'");
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
        target.enableOnBoot = Utils.findRequiredViewAsType(source, R.id.enableOnBootCB, "field 'enableOnBoot'", AnimateCheckBox.class);
        target.enableUnlockPro = Utils.findRequiredViewAsType(source, R.id.unlockProCB, "field 'enableUnlockPro'", AnimateCheckBox.class);
        View view;
        view = Utils.findRequiredView(source, R.id.main_settings_layout1, "method 'onTriggerOptionsClick' and method 'onTouch'");
        settingsLayout1View = view;
        // The debouncing listener filters rapid repeat taps, so a double tap opens the trigger
        // options only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTriggerOptionsClick(clickedView);
            }
        });
        // If target.onTouch returns true, the view's own touch handling is skipped and the click
        // listener above does not fire. The same holds for the other two rows.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onTouch(touchedView, event);
            }
        });

        view = Utils.findRequiredView(source, R.id.main_settings_layout2, "method 'onCustomizeSidebarClick' and method 'onTouch'");
        settingsLayout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCustomizeSidebarClick(clickedView);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onTouch(touchedView, event);
            }
        });

        view = Utils.findRequiredView(source, R.id.about_dev, "method 'aboutDevClick' and method 'onTouch'");
        aboutDevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.aboutDevClick(clickedView);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onTouch(touchedView, event);
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize rounds to whole pixels, with a minimum of one pixel for any
        // nonzero size.
        target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
        target.mMainTitleHeight = res.getDimensionPixelSize(R.dimen.main_activity_title_size);
        target.mSecTitleHeight = res.getDimensionPixelSize(R.dimen.main_activity_sec_title_size);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target before anything else means a second unbind throws instead of running on
        // fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSlidingLayout = null;
        target.mParent = null;
        target.mPanel = null;
        target.mTitleView = null;
        target.mSecTitleView = null;
        target.mServiceCheckBox = null;
        target.mFiller = null;
        target.mIndicator = null;
        target.enableOnBoot = null;
        target.enableUnlockPro = null;

        // Removing both listeners drops the anonymous classes that hold the activity, so these
        // views no longer reference it.
        settingsLayout1View.setOnClickListener(null);
        settingsLayout1View.setOnTouchListener(null);
        settingsLayout1View = null;
        settingsLayout2View.setOnClickListener(null);
        settingsLayout2View.setOnTouchListener(null);
        settingsLayout2View = null;
        aboutDevView.setOnClickListener(null);
        aboutDevView.setOnTouchListener(null);
        aboutDevView = null;
    }
}
