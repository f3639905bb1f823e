/*
 * Builds the surveys query on top of QueryBuilder's shared parameter handling, using the Survey
 * projection and projection map. readParams runs the base handling first, then, when an event id
 * parameter is given, joins survey_targets and keeps only surveys targeted at that id with type id
 * 4.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Survey;

import java.util.Map;

public class SurveyQueryBuilder extends QueryBuilder {
    public static final String EVENT_ID_PARAM = "event_id";
    public static final String[] EVENT_SURVEY_PROJECTION = new String[] {
            "_id", "is_public", "link_text", "link_url", "title",
            "event_survey_target_id", "event_survey_required"
    };

    public SurveyQueryBuilder(String[] projection, Map<String, Object> params) {
        super("surveys", Survey.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readEventId();
    }

    public void readEventId() {
        String eventId = getQueryParameter(EVENT_ID_PARAM);

        if (!StringUtils.isEmpty(eventId)) {
            // Arguments follow placeholder order: the event id, then 4 passed on as "4".
            mSqlBuilder
                    .joins("JOIN survey_targets ON survey_targets.survey_id = surveys._id")
                    .where("survey_targets.z_id = ? AND survey_targets.z_type_id = ?", eventId, 4);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Survey.PROJECTION;
    }
}
