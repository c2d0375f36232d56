/*
 * Connects StyleSelectorActivity's view fields, click handlers and dimensions to a view tree, and
 * undoes that on unbind. The back arrow and the Done card are each found once, cast to their field
 * types and given click listeners that call the activity's handlers. Those two views are kept here
 * so unbind can detach the listeners. The bottom bar and status bar heights are read as pixel
 * sizes for the activity's layout maths. unbind may run only once.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;

public class StyleSelectorActivity_ViewBinding implements Unbinder {
    private StyleSelectorActivity target;

    private View backView;
    private View doneView;

    @UiThread
    public StyleSelectorActivity_ViewBinding(StyleSelectorActivity target) {
        // The decor view root covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StyleSelectorActivity_ViewBinding(final StyleSelectorActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        View view;
        // One lookup serves both the field and the click binding. castView then throws an
        // exception naming the field if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'backClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backClick(clickedView);
            }
        });
        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'mDone' and method 'doneClick'");
        target.mDone = Utils.castView(view, R.id.fab, "field 'mDone'", CardView.class);
        doneView = view;
        // Debouncing filters rapid repeat taps, so a fast double tap does not call doneClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doneClick(clickedView);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Both heights are set during binding, so they are ready before the activity's
        // setupDimensions reads them.
        target.mBottomBarHeight = res.getDimensionPixelSize(R.dimen.style_activity_bottom_bar_height);
        target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        StyleSelectorActivity target = this.target;
        // target is cleared first so a second unbind throws instead of repeating the work.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mBack = null;
        target.mParent = null;
        target.mViewPager = null;
        target.mDone = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer reference it.
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
