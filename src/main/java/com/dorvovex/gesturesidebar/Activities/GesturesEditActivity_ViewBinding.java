/*
 * Connects GesturesEditActivity to its layout: it finds the container and filler by id and stores
 * them in the activity's fields. It also forwards clicks on back to backClick. unbind clears the
 * fields and the listener, and throws if called twice.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;

public class GesturesEditActivity_ViewBinding implements Unbinder {
  private GesturesEditActivity target;

  private View backView;

  @UiThread
  public GesturesEditActivity_ViewBinding(GesturesEditActivity target) {
    // The decor view is the search root for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GesturesEditActivity_ViewBinding(final GesturesEditActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mFiller = Utils.findRequiredViewAsType(source, R.id.filler, "field 'mFiller'", RelativeLayout.class);
    // back is bound only for its click handler. No activity field receives this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GesturesEditActivity target = this.target;
    // The target is nulled first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mFiller = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
