/*
 * Builds a query over the flow_events table, narrowed by an optional event id and an optional flow
 * id. Each non-empty parameter adds its own bound equality condition after the base parameters are
 * read.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.FlowEvent;

import java.util.Map;

public class FlowEventQueryBuilder extends QueryBuilder {

    public static final String FLOW_ID_PARAM = "flow_id";

    public FlowEventQueryBuilder(String[] projection, Map<String, Object> params) {
        super("flow_events", FlowEvent.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readFlowId();
    }

    public void readId() {
        String value = this.getQueryParameter("id");
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("flow_events._id = ?", value);
        }
    }

    public void readFlowId() {
        String value = this.getQueryParameter(FLOW_ID_PARAM);
        // With only flow_id given, every event of that flow is returned; an empty value adds
        // nothing.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("flow_events.flow_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return FlowEvent.PROJECTION;
    }

}
