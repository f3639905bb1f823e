package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;

/**
 * The head of an event page: the event drawn as its list row, without the row tap (the event is
 * already open).
 */
public class EventBasicInfoSectionItem extends UiSectionItem {

    private Event event;

    public EventBasicInfoSectionItem(Event event) {
        this.event = event;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_event_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // A fresh binder is built on each bind, from the context of the bound view.
        EventDataBinder binder = new EventDataBinder(viewHolder.itemView.getContext());
        // The holder created for this view type must be an EventDataBinder.ViewHolder, or this
        // cast throws ClassCastException.
        binder.bindListItem((EventDataBinder.ViewHolder) viewHolder, event, false);
    }
}
