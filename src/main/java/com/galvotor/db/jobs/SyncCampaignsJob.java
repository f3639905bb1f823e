/*
 * Fetches one page of campaigns changed since mLastUpdated, stores them with
 * Campaign.createOrUpdate and records how many came back.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Campaign;

import java.util.List;

public class SyncCampaignsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncCampaignsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CampaignDTO> campaigns = getService().campaigns(mPage,
                mLastUpdated).body();
        Campaign.createOrUpdate(getConfig().getDbHelper(), campaigns);
        mSyncResult.setDownloadCount(campaigns.size());

        // The marker moves only for a non-empty page in a periodic sync. It takes the updatedOn of
        // the last item in the order returned, with no sorting here.
        if (!campaigns.isEmpty() && isPeriodicSync()) {
            String lastUpdatedOn = campaigns.get(campaigns.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdatedOn);
        }
    }
}
