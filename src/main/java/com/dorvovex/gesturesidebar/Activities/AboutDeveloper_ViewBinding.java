/*
 * Wires an AboutDeveloper activity to its layout. The constructor looks up each view by id under a
 * root view, casts it and stores it in the activity's fields. It attaches click listeners that
 * forward to the activity's shareIconClick, rateIconClick and closeClick, and copies two pixel
 * sizes and the app-name string from resources. unbind reverses this by nulling the view fields
 * and detaching the three listeners. It can run only once per binding, because it clears the
 * stored target and throws on a second call.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class AboutDeveloper_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set by the constructor and cleared by unbind, which treats null here as
   * a sign the bindings were already cleared.
   */
  private AboutDeveloper target;

  /**
   * The three clickable views are kept apart from the activity's fields so unbind can still reach
   * them to remove their listeners after those fields are nulled.
   */
  private View shareIconView;

  private View rateIconView;

  private View closeView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the activity must already have a window.
   */
  @UiThread
  public AboutDeveloper_ViewBinding(AboutDeveloper target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutDeveloper_ViewBinding(final AboutDeveloper target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // requested class, so a layout change that drops or retypes one of these views fails here at
    // bind time.
    target.mMainImageParent = Utils.findRequiredViewAsType(source, R.id.main_image_parent, "field 'mMainImageParent'", RelativeLayout.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mMainImage'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mSlidingPanel = Utils.findRequiredViewAsType(source, R.id.sliding_panel, "field 'mSlidingPanel'", SlidingUpPanelLayout.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", RelativeLayout.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
    // Found once as a plain View and then cast for the field, so the same instance both fills
    // mShareIcon and receives the click listener below; the listener hands each click to doClick.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'mShareIcon' and method 'shareIconClick'");
    target.mShareIcon = Utils.castView(view, R.id.share_icon, "field 'mShareIcon'", ShineButton.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_icon, "field 'mRateIcon' and method 'rateIconClick'");
    target.mRateIcon = Utils.castView(view, R.id.rate_icon, "field 'mRateIcon'", ShineButton.class);
    rateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateIconClick(p0);
      }
    });
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mBottomParent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'mBottomParent'", RelativeLayout.class);
    target.mStrip = Utils.findRequiredViewAsType(source, R.id.strip, "field 'mStrip'", NavigationTabStrip.class);
    target.mFiller = Utils.findRequiredView(source, R.id.filler, "field 'mFiller'");
    target.mAppTitleParent = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitleParent'", RelativeLayout.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mFabParent = Utils.findRequiredViewAsType(source, R.id.fab_parent, "field 'mFabParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'closeClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", FloatingActionButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'mIndicator'", IndicatorView.class);
    // Resource values are read through the root view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mFabSize = res.getDimensionPixelSize(R.dimen.close_fab_size);
    target.mAppLabel = res.getString(R.string.app_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutDeveloper target = this.target;
    // Because target is cleared right after this check, a second call to unbind always ends here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainImageParent = null;
    target.mMainImage = null;
    target.mAvatar = null;
    target.mSlidingPanel = null;
    target.mTitleParent = null;
    target.mButtonContainer = null;
    target.mShareIcon = null;
    target.mRateIcon = null;
    target.mPager = null;
    target.mBottomParent = null;
    target.mStrip = null;
    target.mFiller = null;
    target.mAppTitleParent = null;
    target.mAppName = null;
    target.mAppVersion = null;
    target.mFabParent = null;
    target.mClose = null;
    target.mIndicator = null;

    // The anonymous listeners capture target, so detaching them lets the views drop their
    // reference to the activity.
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    rateIconView.setOnClickListener(null);
    rateIconView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
