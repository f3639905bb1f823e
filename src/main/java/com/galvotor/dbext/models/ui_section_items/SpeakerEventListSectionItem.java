/*
 * Lists one speaker's events in a section, filling one inflated row per event with
 * EventDataBinder. It also names the fragment and arguments for the speaker's full event list.
 * Tapping a row opens that event through the activity's router. The user id given at construction
 * is the only fragment argument.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.SpeakerEventListFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeakerEventListSectionItem extends BaseListSectionItem {

    private long userId;
    private List<Event> events;

    public SpeakerEventListSectionItem(UiSection section, long userId, List<Event> events) {
        super(section);
        this.userId = userId;
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_speaker_event_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context         context     = contentView.getContext();
        LayoutInflater  inflater    = LayoutInflater.from(context);
        // Resolved once from the context and captured by every row's listener.
        BaseActivity    activity    = (BaseActivity) UIUtils.getActivity(context);
        List<View>      views       = new ArrayList<>();
        // A single binder fills all rows.
        EventDataBinder binder      = new EventDataBinder(context);

        // An empty event list produces no rows and an empty result.
        for (Event event : events) {
            View eventListItemView = inflater.inflate(R.layout.section_list_item_event,
                    contentView, false);
            binder.bindListItem(eventListItemView, context, event);
            eventListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is read back from the tag stored under R.id.tag_event on the row's
                    // expander view, not from the loop variable. If the expander or the tag is
                    // missing, this throws NullPointerException.
                    View expanderView = v.findViewById(R.id.expander);
                    Event event = (Event) expanderView.getTag(R.id.tag_event);

                    activity.getRouter().showEvent(event.getId());
                }
            });

            views.add(eventListItemView);
        }

        return views;
    }

    @Override
    public boolean showDividers() {
        return false;
    }

    @Override
    public String getFragmentClass() {
        return SpeakerEventListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(EventOptions.EVENT_SPEAKER_USER_ID_PARAM, userId);

        return args;
    }
}
