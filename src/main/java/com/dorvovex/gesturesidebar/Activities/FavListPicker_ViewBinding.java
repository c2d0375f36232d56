/*
 * Binds FavListPicker's views, its back-button click handler and four pixel dimensions from a root
 * view. unbind later clears the view fields and detaches the listener. Lookups fail fast if a
 * required view is missing or of the wrong type.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dorvovex.gesturesidebar.R;

public class FavListPicker_ViewBinding implements Unbinder {
  private FavListPicker target;

  private View backView;

  @UiThread
  public FavListPicker_ViewBinding(FavListPicker target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavListPicker_ViewBinding(final FavListPicker target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.mFiller = Utils.findRequiredViewAsType(source, R.id.filler, "field 'mFiller'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CardView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", RelativeLayout.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", MaterialEditText.class);
    target.mListParent = Utils.findRequiredViewAsType(source, R.id.list_parent, "field 'mListParent'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before forwarding to
    // backClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Dimensions are read as whole pixel sizes, which is why the target fields are ints.
    target.mSearchBarHeight = res.getDimensionPixelSize(R.dimen.search_bar_height);
    target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mCardMinElevation = res.getDimensionPixelSize(R.dimen.card_min_elevation);
    target.mCardMaxElevation = res.getDimensionPixelSize(R.dimen.card_max_elevation);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavListPicker target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiller = null;
    target.mToolbar = null;
    target.mTitleParent = null;
    target.mSearch = null;
    target.mListParent = null;
    target.mRecyclerView = null;
    target.mProgress = null;

    // The listener is detached so the back view no longer references the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
