/*
 * Builds the query for pending survey targets, filtered by whether a survey is required and by the
 * target's z_id and z_type_id. Each filter reads one parameter and adds an equality condition only
 * when that parameter is present; with none present, only the base ordering, limit and distinct
 * apply.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.PendingSurveyTarget;

import java.util.Map;

public class PendingSurveyTargetQueryBuilder extends QueryBuilder {
    public static final String SURVEY_REQUIRED_PARAM = "survey_required";
    public static final String TARGET_Z_ID_PARAM = "target_z_id";
    public static final String TARGET_Z_TYPE_ID_PARAM = "target_z_type_id";

    public PendingSurveyTargetQueryBuilder(String[] projection, Map<String, Object> params) {
        super("pending_survey_targets", PendingSurveyTarget.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readSurveyRequired();
        readTargetZIdParam();
        readTargetZTypeIdParam();
    }

    public void readSurveyRequired() {
        String surveyRequired = getQueryParameter(SURVEY_REQUIRED_PARAM);

        if (!StringUtils.isEmpty(surveyRequired)) {
            // getQueryParameter always yields text, so the value is cast to INTEGER in SQL; a map
            // value of 1 or "1" both compare as 1.
            mSqlBuilder.where("pending_survey_targets.required = CAST(? AS INTEGER)", surveyRequired);
        }
    }

    public void readTargetZIdParam() {
        String targetZId = getQueryParameter(TARGET_Z_ID_PARAM);

        if (!StringUtils.isEmpty(targetZId)) {
            mSqlBuilder.where("pending_survey_targets.target_z_id = ?", targetZId);
        }
    }

    public void readTargetZTypeIdParam() {
        String targetZTypeId = getQueryParameter(TARGET_Z_TYPE_ID_PARAM);

        if (!StringUtils.isEmpty(targetZTypeId)) {
            mSqlBuilder.where("pending_survey_targets.target_z_type_id = ?", targetZTypeId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return PendingSurveyTarget.PROJECTION;
    }
}
