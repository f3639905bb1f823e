/*
 * Fetches the user's exhibitors and stores them through Exhibitor.createOrUpdateMyExhibitors,
 * recording the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Exhibitor;

import java.util.List;

public class SyncMyExhibitorsJob extends SyncJob {

    public SyncMyExhibitorsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ExhibitorDTO> exhibitors = getService().myExhibitors().body();
        Exhibitor.createOrUpdateMyExhibitors(getConfig().getDbHelper(), exhibitors);
        mSyncResult.setDownloadCount(exhibitors.size());
        // The last exhibitor's updatedOn is recorded only for non-empty results on periodic runs;
        // otherwise no record time is set.
        if (!exhibitors.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(exhibitors.get(exhibitors.size() - 1).updatedOn);
        }
    }

}
