/*
 * Connects a BaseListSectionItem.ViewHolder to its layout. The constructor looks up the title,
 * icon and content views by id, and each lookup throws if its view is missing or of the wrong
 * type. The footer uses a plain lookup that may leave it null. unbind nulls every field and may
 * run only once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class BaseListSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private BaseListSectionItem.ViewHolder target;

  @UiThread
  public BaseListSectionItem$ViewHolder_ViewBinding(BaseListSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'titleView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.section_logo, "field 'iconView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.section_content, "field 'contentView'", LinearLayout.class);
    // Unlike the three lookups above, this one does not throw, so layouts without a footer still
    // bind.
    target.footerView = source.findViewById(R.id.section_footer_layout);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListSectionItem.ViewHolder target = this.target;
    // A second unbind throws here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.iconView = null;
    target.contentView = null;
    target.footerView = null;
  }
}
