/*
 * Wires the seven view fields of ExhibitorDataBinder.ListItemViewHolder to child views of a row
 * layout, looked up by id, and clears them all again on unbind. The constructor runs once per
 * holder, and each lookup through ButterKnife's Utils throws if the view is missing or has the
 * wrong type, naming the field in the error. unbind may run only once per binding object.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class ExhibitorDataBinder$ListItemViewHolder_ViewBinding implements Unbinder {
  private ExhibitorDataBinder.ListItemViewHolder target;

  @UiThread
  public ExhibitorDataBinder$ListItemViewHolder_ViewBinding(ExhibitorDataBinder.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.exhibitor_name, "field 'name'", TextView.class);
    target.booth = Utils.findRequiredViewAsType(source, R.id.booth, "field 'booth'", TextView.class);
    target.sponsorship = Utils.findRequiredViewAsType(source, R.id.sponsorship, "field 'sponsorship'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.exhibitor_logo, "field 'logo'", ImageView.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
    target.collateralIndicator = Utils.findRequiredViewAsType(source, R.id.collateral_indicator, "field 'collateralIndicator'", ImageView.class);
    target.mineIndicator = Utils.findRequiredViewAsType(source, R.id.mine_indicator, "field 'mineIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitorDataBinder.ListItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must not release the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.name = null;
    target.booth = null;
    target.sponsorship = null;
    target.logo = null;
    target.expander = null;
    target.collateralIndicator = null;
    target.mineIndicator = null;
  }
}
