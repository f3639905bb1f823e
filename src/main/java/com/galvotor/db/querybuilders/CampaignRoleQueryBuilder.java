/*
 * Builds a query over the campaign_roles table and, after the base parameters, can restrict rows
 * to one campaign through the campaign_id parameter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.CampaignRole;

import java.util.Map;

public class CampaignRoleQueryBuilder extends QueryBuilder {

    /**
     * Key looked up in the parameter map; its value is compared with campaign_roles.campaign_id.
     */
    public static final String CAMPAIGN_ID_PARAM = "campaign_id";

    public CampaignRoleQueryBuilder(String[] projection, Map<String, Object> params) {
        super("campaign_roles", CampaignRole.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readCampaignId();
    }

    public void readCampaignId() {
        String value = this.getQueryParameter(CAMPAIGN_ID_PARAM);
        // Absent or empty values add no condition.
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("campaign_roles.campaign_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return CampaignRole.PROJECTION;
    }

}
