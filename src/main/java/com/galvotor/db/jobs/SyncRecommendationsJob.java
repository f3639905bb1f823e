/*
 * Syncs one page of recommendations: the service call is filtered by page and last-updated value,
 * the result is upserted into the database, and its size becomes the download count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Recommendation;

import java.util.List;

public class SyncRecommendationsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncRecommendationsJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<RecommendationDTO> recommendations =
                getService().recommendations(mPage, mLastUpdated).body();

        Recommendation.createOrUpdate(getConfig().getDbHelper(), recommendations);

        mSyncResult.setDownloadCount(recommendations.size());

        // On a periodic sync, the updatedOn of the list's final entry is stored as the checkpoint.
        // This is skipped on an empty page, where get(size - 1) would throw.
        if (!recommendations.isEmpty() && isPeriodicSync()) {
            String updatedOn = recommendations.get(recommendations.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
