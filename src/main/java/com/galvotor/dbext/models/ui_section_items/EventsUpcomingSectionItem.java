/*
 * Turns a list of events into section rows. Each row is inflated from the event row layout, filled
 * by the event binder, and on tap routed to the meeting or event screen, chosen by the event's
 * meeting flag. Dividers are turned off and the footer action is named by getActionType. The
 * meetings and poster subclasses keep these rows and change only the view type and the footer
 * target.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists upcoming sessions as event rows; each row opens its event (or meeting), and the footer
 * opens the full session list.
 */
public class EventsUpcomingSectionItem extends BaseListSectionItem {

    private List<Event> events;

    public EventsUpcomingSectionItem(UiSection section, List<Event> events) {
        super(section);
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_events_upcoming;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context         context  = contentView.getContext();
        LayoutInflater  inflater = LayoutInflater.from(context);
        // Looked up once per build; every row's listener shares it, so the context must lead to a
        // BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>      views    = new ArrayList<>();
        // Built once per build with the context and reused for each row.
        EventDataBinder binder   = new EventDataBinder(context);

        for (Event event : events) {
            View eventListItemView = inflater.inflate(R.layout.section_list_item_event, contentView, false);
            // The binder stores the event on the expander tag, which the click reads back.
            binder.bindListItem(eventListItemView, context, event);
            eventListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is read back from the tapped view rather than taken from the loop,
                    // so the binding above must have run on this row.
                    Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);

                    // Only a flag of exactly 1 opens the meeting screen; 0 or any other value
                    // opens the event screen.
                    if (event.getIsMeeting() == 1) {
                        activity.getRouter().showMeeting(event.getId());
                    } else {
                        activity.getRouter().showEvent(event.getId());
                    }
                }
            });

            views.add(eventListItemView);
        }

        return views;
    }

    @Override
    public boolean showDividers() {
        // Turns dividers off between these event rows.
        return false;
    }

    @Override
    public String getActionType() {
        // Subclasses replace this: the meetings list returns "MEETINGS_VIEW" and the poster list
        // returns null.
        return "EVENTS_VIEW";
    }
}
