package com.galvotor.api.forms;

/** Fields are added under the names the survey's link gives them. */
public class SurveyResponseForm extends BaseForm {
}
