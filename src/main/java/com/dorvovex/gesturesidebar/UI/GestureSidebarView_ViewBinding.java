/*
 * Wires a GestureSidebarView to the children of its layout. The constructor looks up each required
 * child by id, casts it to the field's type and stores it on the target. It also attaches
 * debounced click handlers that forward the prev and next buttons to the view's prev and next
 * methods, and reads two dimension resources. unbind reverses this by clearing the fields and
 * click listeners, and may succeed only once per binding.
 */
package com.dorvovex.gesturesidebar.UI;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Indicator.IndicatorView;

import jp.co.recruit_lifestyle.android.widget.PlayPauseButton;

public class GestureSidebarView_ViewBinding implements Unbinder {
  private GestureSidebarView target;

  private View viewPrev;

  private View viewNext;

  @UiThread
  public GestureSidebarView_ViewBinding(GestureSidebarView target) {
    // Uses the view itself as the root in which its children are looked up.
    this(target, target);
  }

  @UiThread
  public GestureSidebarView_ViewBinding(final GestureSidebarView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent or the child has
    // another type, so the layout must contain every one of these ids.
    target.mGestureView = Utils.findRequiredViewAsType(source, R.id.gesture, "field 'mGestureView'", CustomGetureOverlayView.class);
    target.mMusicPanel = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusicPanel'", RelativeLayout.class);
    target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
    target.mPanelParent = Utils.findRequiredViewAsType(source, R.id.panel_parent, "field 'mPanelParent'", RelativeLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlayButton'", PlayPauseButton.class);
    view = Utils.findRequiredView(source, R.id.prev, "field 'mPrev' and method 'prev'");
    target.mPrev = Utils.castView(view, R.id.prev, "field 'mPrev'", ImageView.class);
    // The raw view is kept so unbind can detach its click listener after the target field is
    // cleared.
    viewPrev = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the previous one, so a rapid double tap calls prev once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'next'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // mOffset keeps the fractional pixel value from getDimension, while mSlidingPanelHeight is
    // rounded to whole pixels.
    target.mOffset = res.getDimension(R.dimen.flexible_space_image_height);
    target.mSlidingPanelHeight = res.getDimensionPixelSize(R.dimen.sliding_panel_height_with_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureSidebarView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGestureView = null;
    target.mMusicPanel = null;
    target.mSlidingLayout = null;
    target.mPanelParent = null;
    target.mIndicator = null;
    target.mRecyclerView = null;
    target.mPlayButton = null;
    target.mPrev = null;
    target.mNext = null;

    // Listeners are removed so the detached views no longer call into the target.
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
