/*
 * Fills the top of an exhibitor screen by handing the stored exhibitor to the exhibitor binder on
 * each bind. The holder given for this view type must be the binder's ListItemViewHolder, or the
 * cast throws.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.models.Exhibitor;

/**
 * The head of an exhibitor page: logo, name, sponsorship, booths, indicators and actions.
 */
public class ExhibitorBasicInfoSectionItem extends UiSectionItem {

    private Exhibitor exhibitor;

    public ExhibitorBasicInfoSectionItem(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // A binder is made for each bind from the item view's context, so the item keeps no
        // context of its own.
        ExhibitorDataBinder binder = new ExhibitorDataBinder(viewHolder.itemView.getContext());
        binder.bindListItem((ExhibitorDataBinder.ListItemViewHolder) viewHolder, exhibitor);
    }
}
