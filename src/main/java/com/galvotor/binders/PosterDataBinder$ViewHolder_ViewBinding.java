/*
 * Resolves each PosterDataBinder.ViewHolder field by id in the row view and clears them on unbind.
 * Every lookup is required, so construction throws if any of the seven ids is missing or a view
 * has the wrong type. expander is only checked for presence, since its field is a plain View.
 * Calling unbind a second time throws because the target is already null.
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

public class PosterDataBinder$ViewHolder_ViewBinding implements Unbinder {
  private PosterDataBinder.ViewHolder target;

  @UiThread
  public PosterDataBinder$ViewHolder_ViewBinding(PosterDataBinder.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.poster_title, "field 'title'", TextView.class);
    target.institution = Utils.findRequiredViewAsType(source, R.id.poster_institution, "field 'institution'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.poster_group, "field 'group'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.poster_location, "field 'location'", TextView.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
    target.collateralIndicator = Utils.findRequiredViewAsType(source, R.id.collateral_indicator, "field 'collateralIndicator'", ImageView.class);
    target.mineIndicator = Utils.findRequiredViewAsType(source, R.id.mine_indicator, "field 'mineIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterDataBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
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
