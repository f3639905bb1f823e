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
 * Binds the save and close buttons of an InterestTagListActivity to its saveSelection and skip
 * methods through debouncing click listeners. Each button view is kept in a field so that unbind
 * can detach it later. The one-argument constructor searches the activity's window decor view, and
 * unbind may run once only, after which target and views are null.
 */
public class InterestTagListActivity_ViewBinding implements Unbinder {
  private InterestTagListActivity target;

  private View view2131296534;

  private View view2131296533;

  @UiThread
  public InterestTagListActivity_ViewBinding(InterestTagListActivity target) {
    // The decor view is the root of the whole window, so both ids are found wherever they sit in
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTagListActivity_ViewBinding(final InterestTagListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent; the string describes the binding
    // in that error message.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveSelection'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'skip'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the listeners were already cleared and the fields nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
