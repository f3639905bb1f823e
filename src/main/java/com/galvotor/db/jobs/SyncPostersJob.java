/*
 * Fetches one page of posters for the stored page and last-updated values, writes them to the
 * database with Poster.createOrUpdate, and records how many arrived in the sync result.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Poster;

import java.util.List;

public class SyncPostersJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncPostersJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<PosterDTO> posters = getService().posters(mPage, mLastUpdated).body();

        Poster.createOrUpdate(getConfig().getDbHelper(), posters);

        mSyncResult.setDownloadCount(posters.size());

        // Only periodic syncs move the checkpoint, using the updatedOn of the final list item. An
        // empty page leaves the checkpoint unset.
        if (!posters.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(posters.get(posters.size() - 1).updatedOn);
        }
    }
}
