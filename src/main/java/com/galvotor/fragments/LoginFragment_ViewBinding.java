/*
 * Connects LoginFragment to its layout: finds the two EditText fields and the two clickable views,
 * assigns the fields, and routes clicks to onLoginBtnClicked and onNeedHelpClicked through
 * debouncing listeners. unbind undoes all of this and can run once; a second call throws
 * IllegalStateException.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginButtonView;
  private View needHelpLabelView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // The required lookups fail when the id is missing from the layout, and the quoted text names
    // the field or method in the error.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordField'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginBtnClicked'");
    loginButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate login tasks
    // started by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginBtnClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.need_help_label, "method 'onNeedHelpClicked'");
    needHelpLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNeedHelpClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.emailField = null;
    target.passwordField = null;

    // Removing the listeners ends the views' references to the fragment through the click
    // callbacks.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    needHelpLabelView.setOnClickListener(null);
    needHelpLabelView = null;
  }
}
