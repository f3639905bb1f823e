/*
 * Builds queries on conference_days, filtered by day id or by conference id. The conferences table
 * is always left-joined in readParams, so columns from a day's conference can be selected
 * alongside the day's own.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ConferenceDay;

import java.util.Map;

/**
 * Builds queries on conference_days. The conference is always joined so each day can carry its
 * conference's timezone.
 */
public class ConferenceDayQueryBuilder extends QueryBuilder {
    public static final String CONFERENCE_ID_PARAM = "conference_id";

    public static final String[] DEFAULT_PROJECTION = {
            "_id",
            "conference_id",
            "day",
            "timezone"
    };

    public ConferenceDayQueryBuilder(String[] projection, Map<String, Object> params) {
        super("conference_days", ConferenceDay.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // Added unconditionally, before any filter. The LEFT OUTER JOIN keeps a day whose
        // conference row is missing, with null conference columns.
        mSqlBuilder.joins("LEFT OUTER JOIN conferences ON conferences._id = conference_days.conference_id");
        readId();
        readConferenceId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Qualified with conference_days because conferences, joined above, has its own _id.
            mSqlBuilder.where("conference_days._id = ?", value);
        }
    }

    public void readConferenceId() {
        String value = getQueryParameter(CONFERENCE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("conference_days.conference_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ConferenceDay.PROJECTION;
    }
}
