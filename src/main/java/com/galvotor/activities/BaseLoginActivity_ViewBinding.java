/*
 * Wires BaseLoginActivity's views to its click handlers. It looks up need_help_label, login_button
 * and skip_button under the given root view and stores needHelpLabel on the activity. Each view
 * gets a DebouncingOnClickListener that calls launchLoginHelpActivity, login or skipLogin. unbind
 * undoes all of this and can succeed only once.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  private BaseLoginActivity target;

  private View view2131689871;

  private View view2131689869;

  private View view2131689870;

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLoginActivity_ViewBinding(final BaseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout; the text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.need_help_label, "field 'needHelpLabel' and method 'launchLoginHelpActivity'");
    target.needHelpLabel = view;
    view2131689871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchLoginHelpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'login'");
    view2131689869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skipLogin'");
    view2131689870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginActivity target = this.target;
    // target is cleared before the views are released, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.needHelpLabel = null;

    view2131689871.setOnClickListener(null);
    view2131689871 = null;
    view2131689869.setOnClickListener(null);
    view2131689869 = null;
    view2131689870.setOnClickListener(null);
    view2131689870 = null;
  }
}
