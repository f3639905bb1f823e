/*
 * Builds a query over the creatives table, filtering optionally by id and by type. Each filter
 * reads its parameter after the base parameters and adds an equality condition only when the value
 * is non-empty, so both filters can apply together.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Creative;

import java.util.Map;

public class CreativeQueryBuilder extends QueryBuilder {

    public static final String TYPE_PARAM = "type";

    public CreativeQueryBuilder(String[] projection, Map<String, Object> params) {
        super("creatives", Creative.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readType();
    }

    public void readId() {
        String id = this.getQueryParameter("id");
        // Skipped for null or empty ids, which leaves all creatives eligible.
        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("creatives._id = ?", id);
        }
    }

    public void readType() {
        String type = this.getQueryParameter(TYPE_PARAM);
        if (!StringUtils.isEmpty(type)) {
            mSqlBuilder.where("creatives.type = ?", type);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Creative.PROJECTION;
    }

}
