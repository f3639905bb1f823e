/*
 * Fetches one page of creatives changed since mLastUpdated, saves them through
 * Creative.createOrUpdate and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Creative;

import java.util.List;

public class SyncCreativesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncCreativesJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CreativeDTO> creatives =
                getService().creatives(mPage, null, mLastUpdated).body();
        Creative.createOrUpdate(getConfig().getDbHelper(), creatives);
        mSyncResult.setDownloadCount(creatives.size());

        // Only a non-empty page in a periodic sync updates the marker. It takes the updatedOn of
        // the last creative in the order returned.
        if (!creatives.isEmpty() && isPeriodicSync()) {
            String lastUpdatedOn = creatives.get(creatives.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdatedOn);
        }
    }

}
