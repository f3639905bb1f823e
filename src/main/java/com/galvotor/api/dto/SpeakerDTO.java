/*
 * Links a speaker's user id to a speaker type string.
 */
package com.galvotor.api.dto;

public class SpeakerDTO {
    public long userId;
    public String speakerType;
}
