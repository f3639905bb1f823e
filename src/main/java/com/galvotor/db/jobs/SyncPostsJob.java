/*
 * Pulls one page of posts for the stored page number and last-updated filter, upserts them through
 * Post.createOrUpdate and records the download count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Post;

import java.util.List;

public class SyncPostsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncPostsJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<PostDTO> posts = getService().posts(mPage, mLastUpdated).body();

        Post.createOrUpdate(getConfig().getDbHelper(), posts);

        mSyncResult.setDownloadCount(posts.size());

        // The isEmpty guard protects the get on the last index. Non-periodic runs never set the
        // checkpoint.
        if (!posts.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(posts.get(posts.size() - 1).updatedOn);
        }
    }
}
