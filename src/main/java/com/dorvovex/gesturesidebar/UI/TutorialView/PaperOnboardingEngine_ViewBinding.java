/*
 * Binds four container views of a PaperOnboardingEngine by resource id when constructed, and sets
 * them back to null on unbind. Each lookup goes through ButterKnife's required-view helper, which
 * fails if the id is absent from the source view or the found view has another type; the quoted
 * field name is used in that failure message.
 */
package com.dorvovex.gesturesidebar.UI.TutorialView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;

import io.codetail.widget.RevealFrameLayout;

public class PaperOnboardingEngine_ViewBinding implements Unbinder {
  private PaperOnboardingEngine target;

  @UiThread
  public PaperOnboardingEngine_ViewBinding(PaperOnboardingEngine target, View source) {
    this.target = target;

    target.mContentTextContainer = Utils.findRequiredViewAsType(source, R.id.onboardingContentTextContainer, "field 'mContentTextContainer'", FrameLayout.class);
    target.mContentIconContainer = Utils.findRequiredViewAsType(source, R.id.onboardingContentIconContainer, "field 'mContentIconContainer'", FrameLayout.class);
    target.mBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.onboardingBackgroundContainer, "field 'mBackgroundContainer'", RevealFrameLayout.class);
    target.mPagerIconsContainer = Utils.findRequiredViewAsType(source, R.id.onboardingPagerIconsContainer, "field 'mPagerIconsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperOnboardingEngine target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once;
    // subclasses overriding unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTextContainer = null;
    target.mContentIconContainer = null;
    target.mBackgroundContainer = null;
    target.mPagerIconsContainer = null;
  }
}
