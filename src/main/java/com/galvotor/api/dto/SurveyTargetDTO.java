/*
 * Ties a survey id to a target id and marks it required or optional.
 */
package com.galvotor.api.dto;

public class SurveyTargetDTO {
    public long id;
    public long surveyId;
    public boolean required;
}
