/*
 * Connects a CustomDataPairSectionItem.ViewHolder to its layout by looking up the key and value
 * TextViews by id. Each lookup throws if its view is absent or not a TextView. unbind clears both
 * fields and may run only once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CustomDataPairSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private CustomDataPairSectionItem.ViewHolder target;

  @UiThread
  public CustomDataPairSectionItem$ViewHolder_ViewBinding(CustomDataPairSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.customDataKeyView = Utils.findRequiredViewAsType(source, R.id.customDataKey, "field 'customDataKeyView'", TextView.class);
    target.customDataValueView = Utils.findRequiredViewAsType(source, R.id.customDataValue, "field 'customDataValueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDataPairSectionItem.ViewHolder target = this.target;
    // A second unbind throws, since the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customDataKeyView = null;
    target.customDataValueView = null;
  }
}
