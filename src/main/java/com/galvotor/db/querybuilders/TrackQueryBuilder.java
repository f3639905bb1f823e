/*
 * Builds the query on the tracks table through the QueryBuilder base class, narrowing it to a
 * single track when an id parameter is given.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Track;

import java.util.Map;

/**
 * Builds queries on the tracks table, optionally for one id.
 */
public class TrackQueryBuilder extends QueryBuilder {

    public TrackQueryBuilder(String[] projection, Map<String, Object> params) {
        super("tracks", Track.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // A null or empty id adds no filter, so the query covers every track.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("tracks._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Track.PROJECTION;
    }
}
