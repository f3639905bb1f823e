/*
 * Shows one UiSection's items in a RecyclerView by letting each item drive its own row. The item
 * gives its view type id, UiSectionItem's static factory creates the matching holder, and the item
 * binds that holder after being told its adapter position.
 */
package com.galvotor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_sections.UiSection;

public class UiSectionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String TAG = "UiSectionAdapter";
  private UiSection section;

  public UiSectionAdapter(UiSection section) {
    this.section = section;
  }

  public UiSection getSection() {
    return section;
  }

  public void setSection(UiSection section) {
    this.section = section;
  }

  public UiSectionItem getItem(int position) {
    UiSectionItem uiSectionItem = section.getItem(position);

    return uiSectionItem;
  }

  @Override
  public int getItemViewType(int position) {
    UiSectionItem uiSectionItem = getItem(position);
    return uiSectionItem.getViewTypeId();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return UiSectionItem.onCreateViewHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    UiSectionItem uiSectionItem = this.getItem(position);

    // The position is stored before binding, so it is already current while the item binds.
    uiSectionItem.setAdapterPosition(position);
    uiSectionItem.onBindViewHolder(viewHolder);
  }

  @Override
  public int getItemCount() {
    // A null section reports zero items, so getItem, which calls the section without a null check,
    // is never reached.
    return section == null ? 0 : section.getAllItemCount();
  }
}
