/*
 * Binds one exhibitor list row's views to its holder: name, booth, sponsorship, logo, expander,
 * and the collateral and mine indicators. The constructor fills all seven fields by id lookup
 * under the row's root view; unbind nulls the same seven fields once.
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

public class ExhibitorListItemViewHolder_ViewBinding implements Unbinder {
  private ExhibitorListItemViewHolder target;

  @UiThread
  public ExhibitorListItemViewHolder_ViewBinding(ExhibitorListItemViewHolder target, View source) {
    this.target = target;

    // Name and logo use the same ids as the grid cell, while booth and sponsorship have their own
    // ids, so the list layout must define both kinds.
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
    ExhibitorListItemViewHolder target = this.target;
    // Unbinding twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
