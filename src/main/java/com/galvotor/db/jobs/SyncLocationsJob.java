/*
 * Fetches one page of features changed since mLastUpdated, stores them, and records the download
 * count for that page.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Feature;

import java.util.List;

public class SyncLocationsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncLocationsJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        final List<FeatureDTO> locations = getService().features(mPage, mLastUpdated).body();
        Feature.createOrUpdate(getConfig().getDbHelper(), locations);
        mSyncResult.setDownloadCount(locations.size());
        // The record time is the updatedOn of the page's last element, so it depends on the order
        // the server returns. Empty pages and non-periodic runs leave it unset.
        if (!locations.isEmpty() && isPeriodicSync()) {
            String lastUpdated = locations.get(locations.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdated);
        }
    }

}
