/*
 * Syncs one page of posts and then the post likes, unless throttled: without forceSync it runs
 * only when the last posts update is more than MIN_DELAY old. Exceptions are logged under the
 * class name and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;

public class SyncPostsTask extends DataSyncTask {

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    public static final long MIN_DELAY = 2 * 60 * 1000;

    private boolean forceSync = true;

    public SyncPostsTask(Config config) {
        // The one-argument constructor always forces a sync.
        this(config, true);
    }

    public SyncPostsTask(Config config, boolean forceSync) {
        super(config);
        this.forceSync = forceSync;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            String postsUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncPostsJob.class);

            long lastPostUpdateTimeMillis = DateUtils.getTimeMillis(postsUpdatedAt);
            long currentTimeMillis = DateUtils.getTimeMillis(DateUtils.getCurrentTime());

            // Example: with forceSync false and a last posts update 3 minutes ago, 180000 exceeds
            // 120000, so the sync runs; at 1 minute it is skipped.
            if (forceSync || currentTimeMillis - lastPostUpdateTimeMillis > MIN_DELAY) {
                for (int pageNum = 1; pageNum <= 1; pageNum++) {
                    SyncJob job = new SyncPostsJob(getConfig().getAppConfig(), pageNum,
                            postsUpdatedAt);
                    job.execute();

                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }

                // Likes are synced after the posts page, once for each run that passes the
                // throttle.
                SyncJob job = new SyncPostLikesJob(getConfig().getAppConfig());
                job.execute();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.toString(), e);
        }

        return null;
    }
}
