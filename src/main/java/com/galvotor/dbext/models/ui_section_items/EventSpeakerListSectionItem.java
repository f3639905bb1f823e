/*
 * Builds one titled list of speaker rows inside a section. The constructor takes the speaker type
 * as the title, no icon, and a count one past the list size. buildListItems inflates a user row
 * for each speaker, fills it with the user binder, and sends a tap to that speaker's profile.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One speaker type of an event (e.g. "Moderator") with its speakers; rows open the speaker's
 * profile. All speakers are shown, so the footer never appears.
 */
public class EventSpeakerListSectionItem extends BaseListSectionItem {

    private List<User> speakers;

    public EventSpeakerListSectionItem(String speakerType, List<User> speakers) {
        // speakers.size() + 1 gives three speakers a count of 4. A null list throws here, before
        // the field is set.
        super(speakerType, null, speakers.size() + 1);
        this.speakers = speakers;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_event_speaker_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context  = contentView.getContext();
        LayoutInflater     inflater = LayoutInflater.from(context);
        // The activity is looked up once per build and captured by every row's listener. The
        // context must lead to a BaseActivity, or the cast throws.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views    = new ArrayList<>();
        // One binder fills every row.
        UserDataBinder     binder   = new UserDataBinder();

        for (final User speaker : speakers) {
            // The row is inflated with the content view as parent for its layout params but is not
            // attached; the caller gets the rows through the returned list.
            View speakerView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
            binder.bind(new UserDataBinder.ViewHolder(speakerView), speaker);
            // speaker is final, so each listener captures its own row's user and routes to that
            // id.
            speakerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getRouter().showUser(speaker.getId());
                }
            });

            views.add(speakerView);
        }

        return views;
    }
}
