/*
 * Holds the participant's id, type id and name. On execute it starts MeetingEditorActivity with
 * them as the invitee extras, keyed by the Event constants.
 */
package com.galvotor.uiactions;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.db.models.Event;

/**
 * Opens the meeting editor for a new meeting with the given participant.
 */
public class MeetingCreateUiAction extends UiAction {
    private final long mParticipantId;
    private final int mParticipantTypeId;
    private final String mParticipantName;

    public MeetingCreateUiAction(BaseActivity activity, long participantId, int participantTypeId, String participantName) {
        super(activity);
        mParticipantId = participantId;
        mParticipantTypeId = participantTypeId;
        mParticipantName = participantName;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(getActivity(), MeetingEditorActivity.class);
        // The extra keys come from Event, so the editor has to read the same constants.
        intent.putExtra(Event.INVITEE_ID, mParticipantId);
        intent.putExtra(Event.INVITEE_TYPE_ID, mParticipantTypeId);
        intent.putExtra(Event.INVITEE_NAME, mParticipantName);
        getActivity().startActivity(intent);
    }

    @Override
    public String getActionType() {
        return "MEETING_CREATE";
    }
}
