/*
 * Reuses the upcoming-events list for the child sessions of one event. It keeps the parent class's
 * event rows but gives its own view type and sends the footer to SessionListFragment with the
 * parent event id.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.os.Bundle;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.options.EventOptions;

import java.util.List;

/**
 * Lists the child sessions of an event; the footer opens the session list filtered to that parent.
 */
public class ChildEventListSectionItem extends EventsUpcomingSectionItem {

    private long eventId;

    public ChildEventListSectionItem(UiSection section, long eventId, List<Event> events) {
        super(section, events);
        this.eventId = eventId;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_child_event_list;
    }

    @Override
    public String getActionType() {
        // Null replaces whatever action type the upcoming-events parent gives.
        return null;
    }

    @Override
    public String getFragmentClass() {
        return SessionListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        // A new Bundle is built on each call and carries only the parent id, e.g. 42 under
        // EVENT_PARENT_ID_PARAM.
        Bundle args = new Bundle();
        args.putLong(EventOptions.EVENT_PARENT_ID_PARAM, eventId);

        return args;
    }
}
