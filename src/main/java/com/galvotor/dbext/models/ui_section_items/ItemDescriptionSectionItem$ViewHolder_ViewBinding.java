/*
 * Binds an item-description view holder's title and description text views, plus an optional
 * footer container, by id, and clears them on unbind. The two text views are required and throw if
 * absent. The footer uses an optional lookup, so layouts without it leave the field null, and the
 * item checks for null before adding a click listener. A second unbind throws because target is
 * cleared first.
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

public class ItemDescriptionSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private ItemDescriptionSectionItem.ViewHolder target;

  @UiThread
  public ItemDescriptionSectionItem$ViewHolder_ViewBinding(
      ItemDescriptionSectionItem.ViewHolder target, View source) {
    this.target = target;

    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionView'", TextView.class);
    target.sectionFooterLayoutView = Utils.findOptionalViewAsType(source, R.id.section_footer_layout, "field 'sectionFooterLayoutView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDescriptionSectionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.descriptionView = null;
    target.sectionFooterLayoutView = null;
  }
}
