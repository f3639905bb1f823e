/*
 * Scheduled session with start and finish as strings, a parent id, and nested location, track,
 * survey target, icon, tags and speakers.
 */
package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class EventDTO {
    public long id;
    public String name;
    public String content;
    public String start;
    public String finish;
    public long parentId;
    public String hashtags;
    public LocationDTO location;
    public TrackDTO track;
    public SurveyTargetDTO surveyTarget;
    public List<TagDTO> tags;
    public List<SpeakerDTO> speakers;
    public IconDTO icon;
    public String updatedOn;
}
