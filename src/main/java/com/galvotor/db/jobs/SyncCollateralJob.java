/*
 * Fetches one page of collateral changed since mLastUpdated, stores it with
 * Collateral.createOrUpdate and records the number of items.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Collateral;

import java.util.List;

public class SyncCollateralJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncCollateralJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CollateralDTO> collateral =
                getService().collateral(mPage, mLastUpdated).body();
        Collateral.createOrUpdate(getConfig().getDbHelper(), collateral);
        mSyncResult.setDownloadCount(collateral.size());

        // The marker is set only for a non-empty page in a periodic sync, from the updatedOn of
        // the final element in the order received.
        if (!collateral.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(
                    collateral.get(collateral.size() - 1).updatedOn);
        }
    }
}
