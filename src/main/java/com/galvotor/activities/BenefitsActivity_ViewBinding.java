/*
 * Wires BenefitsActivity's login_button and signup_button, found under the given root view, to its
 * login and signup methods through DebouncingOnClickListener. unbind removes both listeners and
 * drops the references. Unlike the login binding, no view is stored on the activity.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class BenefitsActivity_ViewBinding implements Unbinder {
  private BenefitsActivity target;

  private View view2131689869;

  private View view2131689875;

  @UiThread
  public BenefitsActivity_ViewBinding(BenefitsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BenefitsActivity_ViewBinding(final BenefitsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'login'");
    view2131689869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_button, "method 'signup'");
    view2131689875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689869.setOnClickListener(null);
    view2131689869 = null;
    view2131689875.setOnClickListener(null);
    view2131689875 = null;
  }
}
