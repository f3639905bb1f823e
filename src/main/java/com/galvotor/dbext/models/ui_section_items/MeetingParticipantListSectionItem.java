package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants of a meeting that share one state, titled with that state; each row opens the
 * participant (user or exhibitor). All participants are shown, so the footer never appears.
 */
public class MeetingParticipantListSectionItem extends BaseListSectionItem {

    private List<EventParticipant> participants;

    public MeetingParticipantListSectionItem(String state, List<EventParticipant> participants) {
        // The state string becomes the title, with no icon. The limit is one more than the
        // participant count, so 2 participants give a limit of 3.
        super(state, null, participants.size() + 1);
        this.participants = participants;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meeting_participant_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context    = contentView.getContext();
        LayoutInflater     inflater   = LayoutInflater.from(context);
        final BaseActivity activity   = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views      = new ArrayList<>();
        // One loader serves every row, given the default user logo. Exhibitor participants get
        // that same default.
        IconLoader         iconLoader = new IconLoader(context, R.drawable.default_user_logo);

        for (final EventParticipant participant : participants) {
            View participantView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
            // Participants carry only a name and an icon, so the position and organization lines
            // stay hidden.
            UserDataBinder.ViewHolder holder = new UserDataBinder.ViewHolder(participantView);
            iconLoader.load(participant.getIconUri(), holder.logo);
            holder.name.setText(participant.getName());
            holder.position.setVisibility(View.GONE);
            holder.organization.setVisibility(View.GONE);

            participantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the id and the type id come from this row's participant. The router
                    // needs both to pick a user or an exhibitor screen.
                    activity.getRouter().showItem(participant.getId(), participant.getTypeId());
                }
            });

            views.add(participantView);
        }

        return views;
    }
}
