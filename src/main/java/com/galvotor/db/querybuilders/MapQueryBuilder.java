/*
 * Builds queries on the maps table: the base builder gets the table name and column map, and
 * readParams narrows the result to one row by _id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZMap;

import java.util.Map;

/**
 * Builds queries on the maps table, optionally for one id.
 */
public class MapQueryBuilder extends QueryBuilder {

    public MapQueryBuilder(String[] projection, Map<String, Object> params) {
        super("maps", ZMap.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // An empty id adds no filter, so every map is returned.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("maps._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZMap.PROJECTION;
    }
}
