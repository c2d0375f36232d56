package com.dorvovex.gesturesidebar.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.CustomGetureOverlayView;

/**
 * Binds the gesture overlay, its container and the pager of GesturePickPagerFragment.
 */
public class GesturePickPagerFragment_ViewBinding implements Unbinder {
  private GesturePickPagerFragment target;

  @UiThread
  public GesturePickPagerFragment_ViewBinding(GesturePickPagerFragment target, View source) {
    this.target = target;

    target.mGestureView = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'mGestureView'", CustomGetureOverlayView.class);
    target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container_back, "field 'mGestureContainer'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GesturePickPagerFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGestureView = null;
    target.mGestureContainer = null;
    target.mViewPager = null;
  }
}
