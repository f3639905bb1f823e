/*
 * Binds SetPasswordFragment's two password fields and submit button from the inflated view. The
 * constructor assigns the fields and wires a debounced click to onSubmitClicked, and unbind clears
 * all of them again.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;
import com.galvotor.ui.ZEditText;

public class SetPasswordFragment_ViewBinding implements Unbinder {
  private SetPasswordFragment target;

  private View view2131690074;

  @UiThread
  public SetPasswordFragment_ViewBinding(final SetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // The description strings name the field or method in the error reported when a required view
    // is missing from the layout.
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEditText'", ZEditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordEditText'", ZEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitClicked'");
    view2131690074 = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap starts at most one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordFragment target = this.target;
    // A second unbind call fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;

    // Removing the listener drops the button's reference to the target fragment.
    view2131690074.setOnClickListener(null);
    view2131690074 = null;
  }
}
