/*
 * Connects the fragment's annotated fields and click handler to its inflated view. The constructor
 * looks up each required view by id, failing when an id is absent or has the wrong type. It also
 * wires a debouncing click on the add button to fabClick and reads the dimension resources as
 * pixel sizes. unbind reverses this and can succeed only once per binding.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.dorvovex.gesturesidebar.R;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class GesturePickListFragment_ViewBinding implements Unbinder {
  private GesturePickListFragment target;

  private View fabView;

  @UiThread
  public GesturePickListFragment_ViewBinding(final GesturePickListFragment target, View source) {
    this.target = target;

    View view;
    target.mOverlayView = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlayView'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ObservableListView.class);
    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'mFab' and method 'fabClick'");
    target.mFab = Utils.castView(view, R.id.add, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds each dimension to whole pixels, and the fragment's layout and
    // scroll math uses these values.
    target.mGestureSpaceImageHeight = res.getDimensionPixelSize(R.dimen.gesture_pick_space_image_height);
    target.mFlexibleSpaceShowCBOffset = res.getDimensionPixelSize(R.dimen.flexible_space_show_cb_offset);
    target.mCheckBoxSize = res.getDimensionPixelSize(R.dimen.anim_checkbox);
    target.mStatusBarOffset = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mGestureAppViewDimen = res.getDimensionPixelSize(R.dimen.gesture_app_view_dimen);
    target.mGestureInset = res.getDimensionPixelSize(R.dimen.gesture_inset);
  }

  @Override
  @CallSuper
  public void unbind() {
    GesturePickListFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the fragment from holding views after its view is destroyed. The
    // fragment's async callbacks use these nulls to skip work.
    target.mOverlayView = null;
    target.mTitleView = null;
    target.mParent = null;
    target.mListView = null;
    target.mainText = null;
    target.mFab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
