package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.List;

/**
 * The user's schedule; rows as in the upcoming events list, footer to the full schedule.
 */
public class ScheduleListSectionItem extends EventsUpcomingSectionItem {

    public ScheduleListSectionItem(UiSection section, List<Event> events) {
        super(section, events);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_schedule_list;
    }

    @Override
    public String getActionType() {
        // This action opens from the footer. This class overrides only it and the view type of the
        // upcoming-events parent.
        return "SCHEDULE_VIEW";
    }
}
