/*
 * Connects a SignUpFragment to its layout: the constructor looks up the first name, last name,
 * email and password EditText views by id into the fragment's fields, and routes submit button
 * clicks to onSubmitBtnClicked through a debouncing listener. unbind undoes this by clearing those
 * fields and the listener, and it may run only once per binding.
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

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View submitBtn;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails here, while binding,
    // instead of later with a null field.
    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClicked'");
    // The button is kept so that unbind can detach its listener.
    submitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitBtnClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameField = null;
    target.lastNameField = null;
    target.emailField = null;
    target.passwordField = null;

    // Detaching the listener also releases the anonymous listener's hold on the fragment.
    submitBtn.setOnClickListener(null);
    submitBtn = null;
  }
}
