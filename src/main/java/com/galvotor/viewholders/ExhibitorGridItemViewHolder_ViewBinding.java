/*
 * Binds one exhibitor grid cell's views to its holder: logo, name, booths, expander, and the
 * collateral and mine indicators. The constructor looks each up by id under the cell's root view,
 * and any missing view fails the construction. Unbind nulls all six fields and may be called only
 * once.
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

public class ExhibitorGridItemViewHolder_ViewBinding implements Unbinder {
  private ExhibitorGridItemViewHolder target;

  @UiThread
  public ExhibitorGridItemViewHolder_ViewBinding(ExhibitorGridItemViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.exhibitor_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.exhibitor_name, "field 'name'", TextView.class);
    target.booths = Utils.findRequiredViewAsType(source, R.id.exhibitor_booths, "field 'booths'", TextView.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
    // The two indicators share their ids with the exhibitor list, event and poster rows, so the
    // same layout names are needed in each.
    target.collateralIndicator = Utils.findRequiredViewAsType(source, R.id.collateral_indicator, "field 'collateralIndicator'", ImageView.class);
    target.mineIndicator = Utils.findRequiredViewAsType(source, R.id.mine_indicator, "field 'mineIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitorGridItemViewHolder target = this.target;
    // A null target means the bindings were already cleared, and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.booths = null;
    target.expander = null;
    target.collateralIndicator = null;
    target.mineIndicator = null;
  }
}
