/*
 * Finds the logo, display value, state-and-error text, time and expander views of one action row
 * inside its root view and stores them in the holder's fields, and later clears those fields. All
 * lookups happen once, in the constructor; unbind is then valid once, since a second call finds
 * the target already cleared and throws.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class ActionListItemViewHolder_ViewBinding implements Unbinder {
  private ActionListItemViewHolder target;

  @UiThread
  public ActionListItemViewHolder_ViewBinding(ActionListItemViewHolder target, View source) {
    this.target = target;

    target.actionLogo = Utils.findRequiredViewAsType(source, R.id.action_logo, "field 'actionLogo'", ImageView.class);
    target.actionDisplayValue = Utils.findRequiredViewAsType(source, R.id.action_display_value, "field 'actionDisplayValue'", TextView.class);
    target.actionStateAndError = Utils.findRequiredViewAsType(source, R.id.action_state_and_error, "field 'actionStateAndError'", TextView.class);
    target.actionTime = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'actionTime'", TextView.class);
    // The expander is stored as a plain View, so no type check is made for it.
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionListItemViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionLogo = null;
    target.actionDisplayValue = null;
    target.actionStateAndError = null;
    target.actionTime = null;
    target.expander = null;
  }
}
