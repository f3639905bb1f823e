package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

/**
 * The user's upcoming meetings; rows as in the upcoming events list, footer to the meeting list.
 */
public class MeetingsUpcomingSectionItem extends EventsUpcomingSectionItem {

    public MeetingsUpcomingSectionItem(UiSection section, List<Event> events) {
        // Rows, tap routing by getIsMeeting and the hidden dividers all come from
        // EventsUpcomingSectionItem. Only the view type and footer action differ.
        super(section, events);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meetings_upcoming;
    }

    @Override
    public String getActionType() {
        return "MEETINGS_VIEW";
    }
}
