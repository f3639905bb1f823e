/*
 * Connects the nine view fields of the onboarding fragment to views in its inflated layout, and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which fails
 * when a view is missing or has the wrong type. unbind first drops the target reference and then
 * nulls every field, so a second call throws IllegalStateException.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class OnboardingSetupAccountFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private OnboardingSetupAccountFragment target;

  @UiThread
  public OnboardingSetupAccountFragment_ViewBinding(OnboardingSetupAccountFragment target,
      View source) {
    this.target = target;

    // Each lookup checks the id against the expected class. The field description is used in the
    // error if the lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.emailBtn = Utils.findRequiredViewAsType(source, R.id.email_btn, "field 'emailBtn'", RadioButton.class);
    target.smsBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn, "field 'smsBtn'", RadioButton.class);
    target.infoIcon = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'infoIcon'", TextView.class);
    target.verifyWith = Utils.findRequiredViewAsType(source, R.id.verify_with, "field 'verifyWith'", TextView.class);
    target.sendLinkBtn = Utils.findRequiredViewAsType(source, R.id.send_link_btn, "field 'sendLinkBtn'", Button.class);
    target.resendLinkBtn = Utils.findRequiredViewAsType(source, R.id.resend_link_btn, "field 'resendLinkBtn'", TextView.class);
    target.iKnowMyPasswordBtn = Utils.findRequiredViewAsType(source, R.id.i_know_my_password_btn, "field 'iKnowMyPasswordBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingSetupAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields means the fragment no longer keeps these views after unbinding.
    target.title = null;
    target.subtitle = null;
    target.emailBtn = null;
    target.smsBtn = null;
    target.infoIcon = null;
    target.verifyWith = null;
    target.sendLinkBtn = null;
    target.resendLinkBtn = null;
    target.iKnowMyPasswordBtn = null;
  }
}
