/*
 * Binds a plain list of UiSectionItems to a RecyclerView. Each item chooses its view type and
 * binds its own holder, using the same UiSectionItem factory as UiSectionAdapter.
 */
package com.galvotor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.List;

public class UiSectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<UiSectionItem>mItems;

  public UiSectionItemAdapter(List<UiSectionItem> items) {
    mItems = items;
  }

  public List<UiSectionItem> getItems() {
    return mItems;
  }

  public void setItems(List<UiSectionItem>items) {
    mItems = items;
  }

  @Override
  public int getItemViewType(int position) {
    UiSectionItem uiSectionItem = mItems.get(position);
    return uiSectionItem.getViewTypeId();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return UiSectionItem.onCreateViewHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    UiSectionItem uiSectionItem = mItems.get(position);
    uiSectionItem.onBindViewHolder(viewHolder);
    // Tagging the row with its item lets code that holds only the view get the item back with
    // getTag.
    viewHolder.itemView.setTag(uiSectionItem);
  }

  @Override
  public int getItemCount() {
    // A null list shows nothing. setItems does not notify the RecyclerView, so callers must call a
    // notify method after replacing the list.
    return mItems == null ? 0 : mItems.size();
  }
}
