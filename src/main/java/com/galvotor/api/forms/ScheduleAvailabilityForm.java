/*
 * Meeting id plus indexed participant entries for an availability request.
 */
package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.List;

public class ScheduleAvailabilityForm extends BaseForm {
    public void setMeetingId(long meetingId) {
        addField("meeting_id", meetingId);
    }

    public void setParticipants(List<MeetingParticipantDTO> participants) {
        // Indexes from 0, so the first participant becomes participants[0][id] and
        // participants[0][type]; a null type is left out.
        for (int i = 0; i < participants.size(); i++) {
            addField("participants[" + i + "][id]", participants.get(i).id);
            addField("participants[" + i + "][type]", participants.get(i).type);
        }
    }
}
