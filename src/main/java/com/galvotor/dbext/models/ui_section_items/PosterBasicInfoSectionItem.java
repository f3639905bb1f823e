/*
 * Fills the top of a poster screen by handing the stored poster to the poster binder on each bind.
 * The holder for this view type must be a PosterDataBinder.ViewHolder, or the cast throws.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.db.models.Poster;

/**
 * The head of a poster page: title, institution, group, location, indicators and actions.
 */
public class PosterBasicInfoSectionItem extends UiSectionItem {

    private Poster poster;

    public PosterBasicInfoSectionItem(Poster poster) {
        this.poster = poster;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_poster_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // A binder is made for each bind from the item view's context.
        PosterDataBinder binder = new PosterDataBinder(viewHolder.itemView.getContext());
        binder.bindListItem((PosterDataBinder.ViewHolder) viewHolder, poster);
    }
}
