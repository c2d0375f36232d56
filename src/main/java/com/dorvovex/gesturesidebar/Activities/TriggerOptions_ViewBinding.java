/*
 * Puts TriggerOptions's views, its back-button click handler and four pixel dimensions in place,
 * and later takes them away. The constructor finds each view by id under a root view, and every
 * lookup is required: a missing id or wrong view type throws at bind time. Back-button clicks go
 * through a debouncing listener to target.backClick. unbind nulls the view fields and detaches
 * that listener, and may run only once per binding.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.dorvovex.gesturesidebar.R;

public class TriggerOptions_ViewBinding implements Unbinder {
  private TriggerOptions target;

  /**
   * Kept so unbind can detach the click listener after target.mBackButton has been nulled.
   */
  private View mBackButtonView;

  @UiThread
  public TriggerOptions_ViewBinding(TriggerOptions target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TriggerOptions_ViewBinding(final TriggerOptions target, View source) {
    this.target = target;

    View view;
    target.mFiller = Utils.findRequiredViewAsType(source, R.id.filler, "field 'mFiller'", RelativeLayout.class);
    target.mTransitionView = Utils.findRequiredView(source, R.id.transition_element, "field 'mTransitionView'");
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mMainView'", RelativeLayout.class);
    // One lookup serves both the field and the click method, so the same view gets the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackButton' and method 'backClick'");
    target.mBackButton = Utils.castView(view, R.id.back, "field 'mBackButton'", ImageView.class);
    mBackButtonView = view;
    // Butter Knife's debouncing listener collapses rapid repeated taps, so backClick is not
    // re-entered by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPagerReplace = Utils.findRequiredViewAsType(source, R.id.pager_replace, "field 'mPagerReplace'", RelativeLayout.class);
    target.mCroller = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mCroller'", Croller.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // These values are converted from the dimension resources into whole pixels for the current
    // screen density.
    target.mTransitionHeight = res
            .getDimensionPixelSize(R.dimen.transition_element_helper_height);

    target.mProgressTextHeight = res
            .getDimensionPixelSize(R.dimen.trigger_opt_progeress_text);

    target.mStatusHeight = res
            .getDimensionPixelSize(R.dimen.status_bar_height);

    target.mCrollerCircleSize = res
            .getDimensionPixelSize(R.dimen.trigger_opt_croller_circle_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    TriggerOptions target = this.target;
    // A second unbind on the same binding throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiller = null;
    target.mTransitionView = null;
    target.mMainView = null;
    target.mBackButton = null;
    target.mViewPager = null;
    target.mPagerReplace = null;
    target.mCroller = null;
    target.mProgressText = null;

    // Removing the listener stops its anonymous class from keeping a reference to the target
    // activity.
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
