/*
 * Meeting creation form whose setters add fields nested under "meeting[...]". Start and finish can
 * be given as one value or as separate date and time parts. The subject and message go under the
 * nested item and its article, and the location name goes under the location attributes.
 */
package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.List;

public class MeetingForm extends BaseForm {
    public MeetingForm() {
        super();
    }

    public void setStart(String start) {
        this.addField("meeting[start]", start);
    }

    public void setStartDate(String startDate) {
        this.addField("meeting[start_date]", startDate);
    }

    public void setStartTime(String startTime) {
        this.addField("meeting[start_time]", startTime);
    }

    public void setFinish(String finish) {
        this.addField("meeting[finish]", finish);
    }

    public void setFinishDate(String finishDate) {
        this.addField("meeting[finish_date]", finishDate);
    }

    public void setFinishTime(String finishTime) {
        this.addField("meeting[finish_time]", finishTime);
    }

    public void setSubject(String subject) {
        this.addField("meeting[item_attributes][display_value]", subject);
    }

    public void setMessage(String message) {
        this.addField("meeting[item_attributes][article_attributes][content]", message);
    }

    /**
     * Indexes participants by their list position, e.g. two entries give
     * meeting[participants][0][id] and meeting[participants][1][id]; an entry with a null state
     * gets no state field, and an empty list adds nothing.
     */
    public void setParticipants(List<MeetingParticipantDTO> participants) {
        for (int i = 0; i < participants.size(); i++) {
            MeetingParticipantDTO participant = participants.get(i);
            this.addField("meeting[participants][" + i + "][id]", participant.id);
            this.addField("meeting[participants][" + i + "][type]", participant.type);
            if (participant.state != null) {
                this.addField("meeting[participants][" + i + "][state]", participant.state);
            }
        }
    }

    public void setLocationName(String name) {
        this.addField("meeting[location_attributes][name]", name);
    }
}
