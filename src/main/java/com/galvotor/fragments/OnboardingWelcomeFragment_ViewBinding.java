/*
 * Connects OnboardingWelcomeFragment's email and continue-button fields to views in an inflated
 * layout and sends continue taps to continueClicked. unbind reverses this and may run only once.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;
import com.galvotor.ui.ZButton;

public class OnboardingWelcomeFragment_ViewBinding implements Unbinder {
  private OnboardingWelcomeFragment target;

  private View continueButtonView;

  @UiThread
  public OnboardingWelcomeFragment_ViewBinding(final OnboardingWelcomeFragment target,
      View source) {
    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // Both views are required, so a layout lacking either id throws here instead of leaving a
    // field null.
    View view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueButton' and method 'continueClicked'");
    target.continueButton = Utils.castView(view, R.id.continue_btn, "field 'continueButton'", ZButton.class);
    // Kept so unbind can remove the click listener after the fragment's own field is cleared.
    continueButtonView = view;
    // A debouncing listener, so rapid repeat taps do not each start a lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingWelcomeFragment target = this.target;
    // target is cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.continueButton = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
