/*
 * Fetches one page of check-ins changed since mLastUpdated, stores them with
 * CheckIn.createOrUpdate and records how many arrived.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.CheckIn;

import java.util.List;

public class SyncCheckInsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncCheckInsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CheckInDTO> checkIns =
                getService().checkIns(mPage, mLastUpdated).body();
        CheckIn.createOrUpdate(getConfig().getDbHelper(), checkIns);
        mSyncResult.setDownloadCount(checkIns.size());

        // Only a non-empty page in a periodic sync sets the marker, using the updatedOn of the
        // list's final element as returned.
        if (!checkIns.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(
                    checkIns.get(checkIns.size() - 1).updatedOn);
        }
    }
}
