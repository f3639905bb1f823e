/*
 * Reuses the upcoming-event rows for a poster's events and changes only where the footer leads.
 * Instead of an action, it names the session list fragment and passes the poster id taken from the
 * section.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.os.Bundle;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.PosterEventListSection;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.options.EventOptions;

import java.util.List;

/**
 * Lists the events a poster is shown in; the footer opens the session list filtered to the poster.
 */
public class PosterEventListSectionItem extends EventsUpcomingSectionItem {

    private long posterId;

    public PosterEventListSectionItem(PosterEventListSection section, List<Event> events) {
        super(section, events);
        // The id is read from the section, so only a PosterEventListSection can build this item.
        this.posterId = section.getPosterId();
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_poster_event_list;
    }

    @Override
    public String getActionType() {
        // Null replaces the inherited "EVENTS_VIEW"; the fragment class and arguments below
        // describe the footer target instead.
        return null;
    }

    @Override
    public String getFragmentClass() {
        return SessionListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        // For poster 42, the session list opens with EVENT_POSTER_ID_PARAM set to 42.
        args.putLong(EventOptions.EVENT_POSTER_ID_PARAM, posterId);

        return args;
    }
}
