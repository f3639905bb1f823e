package com.galvotor.dbext.models.ui_section_items;

import com.galvotor.R;
import com.galvotor.db.models.Event;

/**
 * The head of a meeting page; drawn like an event's, with its own view type.
 */
public class MeetingBasicInfoSectionItem extends EventBasicInfoSectionItem {

    public MeetingBasicInfoSectionItem(Event event) {
        // Binding is inherited from the event head, including the row without a tap. Only the view
        // type differs.
        super(event);
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meeting_basic_info;
    }
}
