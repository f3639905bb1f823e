/*
 * Fetches one page of placements changed since mLastUpdated, stores them, and records the page
 * size.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PlacementDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Placement;

import java.util.List;

public class SyncPlacementsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncPlacementsJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        final List<PlacementDTO> placements = getService().placements(mPage, mLastUpdated).body();
        Placement.createOrUpdate(getConfig().getDbHelper(), placements);
        mSyncResult.setDownloadCount(placements.size());
        // The last placement's updatedOn is recorded only for non-empty pages on periodic runs;
        // empty pages leave the record time unset.
        if (!placements.isEmpty() && isPeriodicSync()) {
            String lastUpdated = placements.get(placements.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdated);
        }
    }

}
