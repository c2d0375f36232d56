/*
 * Wires MoreStyleOptsExtras to its layout and tears that wiring down. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it. It gives the four
 * clickable rows listeners that call the fragment's click methods. Those rows are kept so unbind
 * can detach their listeners and null every field, and unbind may run only once per binding.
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

public class MoreStyleOptsExtras_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MoreStyleOptsExtras target;

  /**
   * Views holding click listeners, kept so unbind can remove those listeners.
   */
  private View panelPredictionView;

  private View favEnableView;

  private View suggestView;

  private View panelCloseView;

  @UiThread
  public MoreStyleOptsExtras_ViewBinding(final MoreStyleOptsExtras target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error reported when the id is missing or the view has the
    // wrong type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mFavListEnable = Utils.findRequiredViewAsType(source, R.id.fav_list_enable_checkbox, "field 'mFavListEnable'", AnimateCheckBox.class);
    target.mIconSizeSeek = Utils.findRequiredViewAsType(source, R.id.fav_list_icon_size_seek, "field 'mIconSizeSeek'", DiscreteSeekBar.class);
    target.mIconSizeText = Utils.findRequiredViewAsType(source, R.id.fav_list_icon_size_text, "field 'mIconSizeText'", TextView.class);
    target.mPanelClose = Utils.findRequiredViewAsType(source, R.id.panel_close_checkbox, "field 'mPanelClose'", AnimateCheckBox.class);
    // panel_prediction is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.panel_prediction, "field 'mPanelPrediction' and method 'panelPredictionClick'");
    target.mPanelPrediction = Utils.castView(view, R.id.panel_prediction, "field 'mPanelPrediction'", RelativeLayout.class);
    panelPredictionView = view;
    // The debouncing listener drops a repeated click that arrives while an earlier one is still
    // being handled, so one tap cannot toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.panelPredictionClick(p0);
      }
    });
    target.mPanelPredictionCheckbox = Utils.findRequiredViewAsType(source, R.id.panel_prediction_checkbox, "field 'mPanelPredictionCheckbox'", AnimateCheckBox.class);
    // This row is only a click target and has no field of its own.
    view = Utils.findRequiredView(source, R.id.fav_list_enable, "method 'favEnableClick'");
    favEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favEnableClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest, "method 'suggestClick'");
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_close, "method 'panelCloseClick'");
    panelCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.panelCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreStyleOptsExtras target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.mScrollView = null;
    target.mFavListEnable = null;
    target.mIconSizeSeek = null;
    target.mIconSizeText = null;
    target.mPanelClose = null;
    target.mPanelPrediction = null;
    target.mPanelPredictionCheckbox = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    panelPredictionView.setOnClickListener(null);
    panelPredictionView = null;
    favEnableView.setOnClickListener(null);
    favEnableView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    panelCloseView.setOnClickListener(null);
    panelCloseView = null;
  }
}
