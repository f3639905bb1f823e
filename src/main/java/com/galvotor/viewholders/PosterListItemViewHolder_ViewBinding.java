/*
 * Binds one poster row's views to its holder: title, institution, group, location, expander, and
 * the collateral and mine indicators. The constructor requires every view and fails if any id is
 * absent from the layout. Unbind nulls all seven fields and throws if called again.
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

public class PosterListItemViewHolder_ViewBinding implements Unbinder {
  private PosterListItemViewHolder target;

  @UiThread
  public PosterListItemViewHolder_ViewBinding(PosterListItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.poster_title, "field 'title'", TextView.class);
    target.institution = Utils.findRequiredViewAsType(source, R.id.poster_institution, "field 'institution'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.poster_group, "field 'group'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.poster_location, "field 'location'", TextView.class);
    // Unlike the other fields, the expander is stored as a plain View with no cast check.
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
    target.collateralIndicator = Utils.findRequiredViewAsType(source, R.id.collateral_indicator, "field 'collateralIndicator'", ImageView.class);
    target.mineIndicator = Utils.findRequiredViewAsType(source, R.id.mine_indicator, "field 'mineIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterListItemViewHolder target = this.target;
    // The target is read into a local before it is nulled, so the field clearing below still
    // reaches the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.institution = null;
    target.group = null;
    target.location = null;
    target.expander = null;
    target.collateralIndicator = null;
    target.mineIndicator = null;
  }
}
