// Generated code from Butter Knife. Do not modify!
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galvotor.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the submit and cancel buttons of a UserEditActivity to its submit and cancel methods;
 * unbind detaches them again.
 */
public class UserEditActivity_ViewBinding implements Unbinder {
  private UserEditActivity target;

  /**
   * The submit button, kept so unbind can remove its listener.
   */
  private View view2131296557;

  /**
   * The cancel button, kept for the same reason.
   */
  private View view2131296556;

  @UiThread
  public UserEditActivity_ViewBinding(UserEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, so both buttons must be in the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one nulls target; removing the listeners lets the
    // buttons drop their hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
