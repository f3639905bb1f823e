/*
 * Connects the finished_button view in AccountConfirmationActivity's layout to showDashboard
 * through a debouncing click listener, and unbind detaches that listener again.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class AccountConfirmationActivity_ViewBinding implements Unbinder {
  private AccountConfirmationActivity target;

  /**
   * Kept so that unbind can remove the listener and drop the view reference.
   */
  private View view2131689864;

  @UiThread
  public AccountConfirmationActivity_ViewBinding(AccountConfirmationActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountConfirmationActivity_ViewBinding(final AccountConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no finished_button, with the message naming showDashboard.
    view = Utils.findRequiredView(source, R.id.finished_button, "method 'showDashboard'");
    view2131689864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDashboard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689864.setOnClickListener(null);
    view2131689864 = null;
  }
}
