/*
 * Fetches one page of posts for the session's exhibitor, changed since mLastUpdated, and stores
 * them through Post.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Post;

import java.util.List;

public class SyncPostNotesJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncPostNotesJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        Long exhibitorId = getConfig().getSession().getExhibitorId();
        // Sessions without an exhibitor id make no request and record nothing beyond the start and
        // finish times.
        if (exhibitorId != null) {
            List<PostDTO> posts = getService().postNotes(mPage, mLastUpdated, exhibitorId).body();
            Post.createOrUpdate(getConfig().getDbHelper(), posts);
            mSyncResult.setDownloadCount(posts.size());
            // The last post's updatedOn becomes the record time only for non-empty pages on
            // periodic runs.
            if (!posts.isEmpty() && isPeriodicSync()) {
                mSyncResult.setLastUpdatedRecordTime(posts.get(posts.size() - 1).updatedOn);
            }
        }
    }

}
