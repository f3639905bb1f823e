package com.galvotor.api.dto;

public class MeetingParticipantDTO {
    public long id;
    /** Type key such as "user" or "exhibitor" (see DbConstants.TYPES). */
    public String type;
    public String state;
}
