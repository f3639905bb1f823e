package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseCampaignRole;

/**
 * A membership role a campaign is aimed at (campaign_roles).
 */
public class CampaignRole extends BaseCampaignRole {
}
