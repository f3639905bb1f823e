/*
 * Binds one item row's display value text and icon image to its holder, both required, and clears
 * them on a single unbind.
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

public class ItemListItemViewHolder_ViewBinding implements Unbinder {
  private ItemListItemViewHolder target;

  @UiThread
  public ItemListItemViewHolder_ViewBinding(ItemListItemViewHolder target, View source) {
    this.target = target;

    target.displayValue = Utils.findRequiredViewAsType(source, R.id.item_display_value, "field 'displayValue'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemListItemViewHolder target = this.target;
    // The check makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayValue = null;
    target.icon = null;
  }
}
