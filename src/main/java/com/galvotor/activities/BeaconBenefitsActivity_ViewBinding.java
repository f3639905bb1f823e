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
 * Binds the OK and cancel buttons of a BeaconBenefitsActivity to its onOkClicked and
 * onCancelClicked methods through debouncing click listeners. Each button view is kept in a field
 * so that unbind can detach it later. The one-argument constructor binds against the activity's
 * window decor view, and the two-argument constructor does the lookups. unbind may run once only:
 * it drops the target, clears both listeners and nulls both views.
 */
public class BeaconBenefitsActivity_ViewBinding implements Unbinder {
  private BeaconBenefitsActivity target;

  private View view2131296512;

  private View view2131296513;

  @UiThread
  public BeaconBenefitsActivity_ViewBinding(BeaconBenefitsActivity target) {
    // The decor view is the window's root, so both button ids are looked up anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeaconBenefitsActivity_ViewBinding(final BeaconBenefitsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is not in the layout; the quoted text names
    // the binding in that error.
    view = Utils.findRequiredView(source, R.id.beacon_benefits_ok_btn, "method 'onOkClicked'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beacon_benefits_cancel_btn, "method 'onCancelClicked'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because by then the view fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
