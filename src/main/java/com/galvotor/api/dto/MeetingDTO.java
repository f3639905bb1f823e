/*
 * A meeting with start and finish strings, location, state, an optional survey target and its
 * participants, each carrying its own state.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MeetingDTO {
    public long id;
    public String name;
    public String content;
    public IconDTO icon;
    public String start;
    public String finish;
    public LocationDTO location;
    public String state;
    public SurveyTargetDTO surveyTarget;
    public List<MeetingParticipantDTO> participants;
    public String updatedOn;
}
