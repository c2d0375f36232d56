/*
 * Connects MoreStyleOptsPanels to its inflated layout. The constructor finds each view by id,
 * assigns it to the fragment's matching field, and attaches click listeners that forward to the
 * fragment's click methods. Each lookup is required, so a missing id or a view of the wrong type
 * throws at bind time, naming the field or method from its description string. unbind undoes all
 * of this and may run only once.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.library.AnimateCheckBox;
import com.dorvovex.gesturesidebar.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MoreStyleOptsPanels_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private MoreStyleOptsPanels target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View gestureStrokeColorView;

  private View circleStrokeColorView;

  private View gestureStrokeEnableView;

  private View circleStrokeEnableView;

  @UiThread
  public MoreStyleOptsPanels_ViewBinding(final MoreStyleOptsPanels target, View source) {
    this.target = target;

    View view;
    // Each description string goes into the exception message if its lookup fails, such as "field
    // 'mScrollView'" for a missing scroll_view.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGestureStrokeEnable = Utils.findRequiredViewAsType(source, R.id.gesture_stroke_enable_checkbox, "field 'mGestureStrokeEnable'", AnimateCheckBox.class);
    target.mGestureStrokeColorPrev = Utils.findRequiredViewAsType(source, R.id.gesture_stroke_color_prev, "field 'mGestureStrokeColorPrev'", RelativeLayout.class);
    target.mGestureStrokeWidthText = Utils.findRequiredViewAsType(source, R.id.gesture_stroke_width_text, "field 'mGestureStrokeWidthText'", TextView.class);
    target.mGestureStrokeSeek = Utils.findRequiredViewAsType(source, R.id.gesture_stroke_width_seek, "field 'mGestureStrokeSeek'", DiscreteSeekBar.class);
    target.mCircleStrokeEnable = Utils.findRequiredViewAsType(source, R.id.circle_stroke_enable_checkbox, "field 'mCircleStrokeEnable'", AnimateCheckBox.class);
    target.mCircleStrokeColorPrev = Utils.findRequiredViewAsType(source, R.id.circle_stroke_color_prev, "field 'mCircleStrokeColorPrev'", RelativeLayout.class);
    target.mCircleStrokeWidthText = Utils.findRequiredViewAsType(source, R.id.circle_stroke_width_text, "field 'mCircleStrokeWidthText'", TextView.class);
    target.mCircleStrokeSeek = Utils.findRequiredViewAsType(source, R.id.circle_stroke_width_seek, "field 'mCircleStrokeSeek'", DiscreteSeekBar.class);
    view = Utils.findRequiredView(source, R.id.gesture_stroke_color, "method 'gestureStrokeColorClick'");
    gestureStrokeColorView = view;
    // The debouncing listener drops clicks that arrive before the main thread has finished the
    // current one, so a fast double tap on a color row opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gestureStrokeColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_stroke_color, "method 'circleStrokeColorClick'");
    circleStrokeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circleStrokeColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_stroke_enable, "method 'gestureEnableClick'");
    gestureStrokeEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gestureEnableClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_stroke_enable, "method 'circleEnableClick'");
    circleStrokeEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circleEnableClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreStyleOptsPanels target = this.target;
    // A second call throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so any later call fails the guard above.
    this.target = null;

    target.mScrollView = null;
    target.mGestureStrokeEnable = null;
    target.mGestureStrokeColorPrev = null;
    target.mGestureStrokeWidthText = null;
    target.mGestureStrokeSeek = null;
    target.mCircleStrokeEnable = null;
    target.mCircleStrokeColorPrev = null;
    target.mCircleStrokeWidthText = null;
    target.mCircleStrokeSeek = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment, so
    // the views no longer keep it reachable.
    gestureStrokeColorView.setOnClickListener(null);
    gestureStrokeColorView = null;
    circleStrokeColorView.setOnClickListener(null);
    circleStrokeColorView = null;
    gestureStrokeEnableView.setOnClickListener(null);
    gestureStrokeEnableView = null;
    circleStrokeEnableView.setOnClickListener(null);
    circleStrokeEnableView = null;
  }
}
