package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseCampaignTag;

/**
 * A tag a campaign is aimed at (campaign_tags).
 */
public class CampaignTag extends BaseCampaignTag {
}
