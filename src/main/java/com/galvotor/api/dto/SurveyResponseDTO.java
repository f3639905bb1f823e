/*
 * Records that a user answered a survey target, with timestamps.
 */
package com.galvotor.api.dto;

public class SurveyResponseDTO {
    public long id;
    public long userId;
    public long surveyTargetId;
    public String createdOn;
    public String updatedOn;
}
