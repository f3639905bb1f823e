/*
 * Builds a query over the flows table; its only extra filter is an exact match on the name
 * parameter, bound as an argument after the base parameters.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Flow;

import java.util.Map;

public class FlowQueryBuilder extends QueryBuilder {

    public static final String NAME_PARAM = "name";

    public FlowQueryBuilder(String[] projection, Map<String, Object> params) {
        super("flows", Flow.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readName();
    }

    public void readName() {
        String value = this.getQueryParameter(NAME_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Exact equality, not a pattern match; an empty name adds no condition.
            mSqlBuilder.where("flows.name = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Flow.PROJECTION;
    }

}
