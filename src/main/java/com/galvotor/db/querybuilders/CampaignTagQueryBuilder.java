/*
 * Builds a query over the campaign_tags table and, after the base parameters, can restrict rows to
 * one campaign through the campaign_id parameter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.CampaignTag;

import java.util.Map;

public class CampaignTagQueryBuilder extends QueryBuilder {

    /**
     * Key looked up in the parameter map; its value is compared with campaign_tags.campaign_id.
     */
    public static final String CAMPAIGN_ID_PARAM = "campaign_id";

    public CampaignTagQueryBuilder(String[] projection, Map<String, Object> params) {
        super("campaign_tags", CampaignTag.PROJECTION_MAP, projection, params);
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
            mSqlBuilder.where("campaign_tags.campaign_id = ?", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return CampaignTag.PROJECTION;
    }

}
