/*
 * Binds GestureAppPickerList's fourteen view fields from a root view. It also wires the done, back
 * and close views to doneClick, backClick and closeClick, and reads two colours and four pixel
 * dimensions. unbind nulls every view field and detaches all three listeners, and throws if called
 * twice. Each lookup fails immediately if a required view is missing or has the wrong class.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.CustomGetureOverlayView;

import io.codetail.widget.RevealFrameLayout;

public class GestureAppPickerList_ViewBinding implements Unbinder {
  private GestureAppPickerList target;

  /**
   * Each clickable view is held here so unbind can remove its listener.
   */
  private View doneView;

  private View backView;

  private View closeView;

  @UiThread
  public GestureAppPickerList_ViewBinding(GestureAppPickerList target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureAppPickerList_ViewBinding(final GestureAppPickerList target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.mFabParent = Utils.findRequiredViewAsType(source, R.id.fab_parent, "field 'mFabParent'", RevealFrameLayout.class);
    target.mFiller = Utils.findRequiredViewAsType(source, R.id.filler, "field 'mFiller'", RelativeLayout.class);
    target.mListParent = Utils.findRequiredViewAsType(source, R.id.list_parent, "field 'mListParent'", RelativeLayout.class);
    target.mPickParent = Utils.findRequiredViewAsType(source, R.id.gesture_pick_parent, "field 'mPickParent'", RelativeLayout.class);
    // The done view is looked up once and serves both as the mDone field and as the doneClick
    // source, so the error text names both.
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'doneClick'");
    // castView throws if the found view is not a CardView.
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", CardView.class);
    doneView = view;
    // The debouncing listener ignores clicks that arrive in quick succession; each handler
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick(p0);
      }
    });
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'mAppName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CardView.class);
    // The title_parent layout is bound to the field named mTitle.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitle'", RelativeLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchView'", MaterialEditText.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SpinKitView.class);
    target.mBackTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'mBackTitle'", TextView.class);
    target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", RelativeLayout.class);
    target.mGestureView = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'mGestureView'", CustomGetureOverlayView.class);
    // Back and close are bound only for their click handlers; no fields hold them on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the colour ints from the blue_grey_status and deep_orange
    // resources.
    target.mDoneDisabled = ContextCompat.getColor(context, R.color.blue_grey_status);
    target.mDoneEnabled = ContextCompat.getColor(context, R.color.deep_orange);
    // These four are read as whole pixel sizes.
    target.mStatusHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mCardMinElevation = res.getDimensionPixelSize(R.dimen.card_min_elevation);
    target.mFabMargin = res.getDimensionPixelSize(R.dimen.add_fab_margin);
    target.mSearchBarHeight = res.getDimensionPixelSize(R.dimen.search_bar_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureAppPickerList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the colour and dimension ints keep their values after unbind.
    target.mFabParent = null;
    target.mFiller = null;
    target.mListParent = null;
    target.mPickParent = null;
    target.mDone = null;
    target.mAppName = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mSearchView = null;
    target.mProgress = null;
    target.mBackTitle = null;
    target.mGestureContainer = null;
    target.mGestureView = null;

    // Listeners are removed before the references are dropped, so none of the three views keeps
    // pointing at the activity.
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
