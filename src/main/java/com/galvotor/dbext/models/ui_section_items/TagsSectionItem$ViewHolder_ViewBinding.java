/*
 * Connects the title, tag text and optional footer views of a tags layout to the fields of
 * TagsSectionItem.ViewHolder. unbind nulls them again and can succeed only once per binding.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class TagsSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private TagsSectionItem.ViewHolder target;

  @UiThread
  public TagsSectionItem$ViewHolder_ViewBinding(TagsSectionItem.ViewHolder target, View source) {
    this.target = target;

    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'tagsView'", TextView.class);
    // Unlike the two required lookups, findOptionalViewAsType leaves the field null when the
    // layout has no section_footer_layout, matching the @Nullable field.
    target.sectionFooterLayoutView = Utils.findOptionalViewAsType(source, R.id.section_footer_layout, "field 'sectionFooterLayoutView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsSectionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.tagsView = null;
    target.sectionFooterLayoutView = null;
  }
}
