/*
 * Connects a CustomDataTextSectionItem.ViewHolder to its layout by looking up the section title
 * and custom text TextViews by id. Each lookup throws when its view is absent or of another type.
 * unbind clears both fields and may run only once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CustomDataTextSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private CustomDataTextSectionItem.ViewHolder target;

  @UiThread
  public CustomDataTextSectionItem$ViewHolder_ViewBinding(CustomDataTextSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.customDataTextView = Utils.findRequiredViewAsType(source, R.id.customDataText, "field 'customDataTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDataTextSectionItem.ViewHolder target = this.target;
    // A second unbind throws, since the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.customDataTextView = null;
  }
}
