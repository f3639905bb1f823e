/*
 * Builds queries on the groups table: the base builder gets the table name and column map, and
 * readParams narrows the result to one row by _id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Group;

import java.util.Map;

/**
 * Builds queries on the poster groups table, optionally for one id.
 */
public class GroupQueryBuilder extends QueryBuilder {

    public GroupQueryBuilder(String[] projection, Map<String, Object> params) {
        super("groups", Group.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        // With an empty id no filter is added, so every group is returned.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("groups._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Group.PROJECTION;
    }
}
