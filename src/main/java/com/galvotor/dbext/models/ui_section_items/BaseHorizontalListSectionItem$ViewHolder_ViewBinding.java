/*
 * Connects the five view fields of BaseHorizontalListSectionItem.ViewHolder to their views in the
 * section layout, and later releases them. Each required view is looked up by id and cast to its
 * field's type, and a missing view fails with the quoted field name. footerView is fetched without
 * a cast because its field is a plain View. unbind nulls every field and throws if it is called a
 * second time.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class BaseHorizontalListSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private BaseHorizontalListSectionItem.ViewHolder target;

  @UiThread
  public BaseHorizontalListSectionItem$ViewHolder_ViewBinding(BaseHorizontalListSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.section_scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'titleView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.section_logo, "field 'iconView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.section_content, "field 'contentView'", LinearLayout.class);
    target.footerView = Utils.findRequiredView(source, R.id.section_footer_layout, "field 'footerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHorizontalListSectionItem.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.titleView = null;
    target.iconView = null;
    target.contentView = null;
    target.footerView = null;
  }
}
