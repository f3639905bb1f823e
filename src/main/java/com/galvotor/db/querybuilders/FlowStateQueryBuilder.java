/*
 * Builds a query over the flow_states table; on top of the base parameters, its only filter is an
 * optional match on the row id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.FlowState;

import java.util.Map;

public class FlowStateQueryBuilder extends QueryBuilder {

    public FlowStateQueryBuilder(String[] projection, Map<String, Object> params) {
        super("flow_states", FlowState.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = this.getQueryParameter("id");
        if (!StringUtils.isEmpty(value)) {
            // A null or empty id adds no condition, so all flow states remain eligible.
            mSqlBuilder.where("flow_states._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return FlowState.PROJECTION;
    }

}
