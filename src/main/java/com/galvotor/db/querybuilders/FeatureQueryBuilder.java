/*
 * Builds queries on the features table: the base builder gets the table name and column map, and
 * readParams narrows the result to one row by _id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Feature;

import java.util.Map;

/**
 * Builds queries on the features (map locations) table, optionally for one id.
 */
public class FeatureQueryBuilder extends QueryBuilder {

    public FeatureQueryBuilder(String[] projection, Map<String, Object> params) {
        super("features", Feature.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // An empty id adds no filter, so the query covers every feature; a given one is bound as
        // an argument rather than spliced into the SQL.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("features._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Feature.PROJECTION;
    }
}
