/*
 * Connects a CustomContentSectionItem.ViewHolder to its layout by looking up its section title and
 * description TextViews by id. Each lookup throws if the view is missing or is not a TextView.
 * unbind clears both fields and the target reference.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CustomContentSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private CustomContentSectionItem.ViewHolder target;

  @UiThread
  public CustomContentSectionItem$ViewHolder_ViewBinding(CustomContentSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomContentSectionItem.ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.descriptionView = null;
  }
}
