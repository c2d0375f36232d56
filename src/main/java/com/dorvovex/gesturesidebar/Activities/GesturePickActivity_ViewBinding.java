/*
 * Connects GesturePickActivity to its layout: it finds the two containers and two buttons by id
 * and stores them in the activity's fields. It also attaches click listeners that forward to
 * backClicked and changeViewClicked. unbind undoes all of this.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;

public class GesturePickActivity_ViewBinding implements Unbinder {
  private GesturePickActivity target;

  private View backView;

  private View changeViewView;

  @UiThread
  public GesturePickActivity_ViewBinding(GesturePickActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GesturePickActivity_ViewBinding(final GesturePickActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong type makes these lookups throw. The description string names the field
    // in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Each click on back is forwarded to backClicked through a debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeView, "field 'changeView' and method 'changeViewClicked'");
    target.changeView = Utils.castView(view, R.id.changeView, "field 'changeView'", ImageView.class);
    changeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GesturePickActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mContainer2 = null;
    target.back = null;
    target.changeView = null;

    // The listeners are removed so the views no longer hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    changeViewView.setOnClickListener(null);
    changeViewView = null;
  }
}
