/*
 * Connects a menu-item row holder to its two text views: the constructor finds the icon and label
 * views by id in the row view and stores them on the holder, and unbind drops them again together
 * with the holder reference.
 */
package com.galvotor.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class ZMenuItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZMenuItemListAdapter.ViewHolder target;

  @UiThread
  public ZMenuItemListAdapter$ViewHolder_ViewBinding(ZMenuItemListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.menu_item_icon, "field 'iconView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.menu_item_label, "field 'labelView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZMenuItemListAdapter.ViewHolder target = this.target;
    // A second unbind finds the holder already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.labelView = null;
  }
}
