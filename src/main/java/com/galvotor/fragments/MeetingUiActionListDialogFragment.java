/*
 * Builds the action list for one meeting from the event stored on the tapped view. initialize must
 * run first, since getDialogTitle and buildUiActions read the meeting it sets. The attendee state
 * picks the actions: the organizer gets edit and delete, and anyone else gets accept unless
 * already confirmed and decline unless already declined. Each action also needs isEnabled to
 * accept its name.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.view.View;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Meeting;
import com.galvotor.uiactions.MeetingAttendNoUiAction;
import com.galvotor.uiactions.MeetingAttendYesUiAction;
import com.galvotor.uiactions.MeetingDeleteUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions on one meeting: its organizer may edit or delete it, an invited user may accept or decline
 * it.
 */
public class MeetingUiActionListDialogFragment extends UiActionListDialogFragment {
    /**
     * Set by initialize; null until it runs.
     */
    private Event meeting;

    @Override
    public void initialize(View view) {
        // EventDataBinder puts the meeting's event row on the expander under R.id.tag_event.
        meeting = (Event) view.getTag(R.id.tag_event);
    }

    @Override
    public String getDialogTitle() {
        return meeting.getTitle();
    }

    @Override
    public String getActionTypePrefix() {
        return "MEETING";
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
        // A null state does not equal the organizer state, so such a user falls into the invitee
        // branch and sees both accept and decline.
        String state = meeting.getAttendeeState();

        if (Meeting.STATE_ORGANIZER.equals(state)) {
            if (isEnabled("UPDATE")) {
                uiActions.add(new UiAction(getBaseActivity()) {
                    @Override
                    public void execute() {
                        Intent intent = new Intent(getActivity(), MeetingEditorActivity.class);
                        intent.putExtra(Event.EVENT_ID, meeting.getId());
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public String getActionType() {
                        return "MEETING_UPDATE";
                    }
                });
            }
            if (isEnabled("DELETE")) {
                uiActions.add(new MeetingDeleteUiAction(getBaseActivity(), meeting.getId()));
            }
        } else {
            // For example, a confirmed invitee sees only decline, and a declined invitee sees only
            // accept.
            if (!Meeting.STATE_CONFIRMED.equals(state) && isEnabled("ATTEND_YES")) {
                uiActions.add(new MeetingAttendYesUiAction(getBaseActivity(), meeting));
            }
            if (!Meeting.STATE_DECLINED.equals(state) && isEnabled("ATTEND_NO")) {
                uiActions.add(new MeetingAttendNoUiAction(getBaseActivity(), meeting));
            }
        }

        return uiActions;
    }
}
