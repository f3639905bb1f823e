/*
 * Builds a query over the campaigns table; beyond the base parameters, its only filter is an
 * optional match on the campaign row id, bound as an argument.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Campaign;

import java.util.Map;

public class CampaignQueryBuilder extends QueryBuilder {

    public CampaignQueryBuilder(String[] projection, Map<String, Object> params) {
        super("campaigns", Campaign.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
    }

    public void readId() {
        String value = this.getQueryParameter("id");
        // A null or empty id leaves the query unfiltered by id.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("campaigns._id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Campaign.PROJECTION;
    }

}
