/*
 * Plain data holder for a conference and its settings, with dates kept as strings and preferences
 * kept as raw JSON text.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

import java.util.List;

@SuppressWarnings("unused")
public class ConferenceDTO {
    public long id;
    public String name;
    public String host;
    public String subdomain;
    public String timezone;
    public String start;
    public String finish;
    public boolean isParent;
    /**
     * Boxed so it can be null when the conference has no parent, while children holds the ids of
     * child conferences.
     */
    public Long parentId;
    public List<Long> children;
    public JsonString preferences;
    public List<SurveyTargetDTO> surveyTargets;
    public IconDTO icon;
    public String hashtags;
    public String updatedOn;
    public String loginHelpLink;
    public List<String> days;
    public boolean emsActivated;
    public boolean isPublic;
    public String currentState;
}
