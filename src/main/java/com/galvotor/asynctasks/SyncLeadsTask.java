/*
 * Runs the leads job, then the missing-users job, then up to two pages of post notes. All of this
 * happens only when the sync is forced or the last leads update is more than MIN_DELAY old.
 * Exceptions are caught and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLeadsJob;
import com.galvotor.db.jobs.SyncMissingUsersJob;
import com.galvotor.db.jobs.SyncPostNotesJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.DateUtils;

public class SyncLeadsTask extends DataSyncTask {

    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    public static final long MIN_DELAY = 15 * 60 * 1000;

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private boolean forceSync = true;

    public SyncLeadsTask(Config config, boolean forceSync) {
        super(config);
        this.forceSync = forceSync;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            String leadsUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncLeadsJob.class);

            long lastLeadsUpdateTimeMillis = DateUtils.getTimeMillis(leadsUpdatedAt);
            long currentTimeMillis =
                    DateUtils.getTimeMillis(DateUtils.getCurrentTime());

            // Throttle check: with forceSync false and a last leads update 10 minutes ago, the
            // difference is 600000, which is not above 900000, so nothing runs.
            if (forceSync || currentTimeMillis - lastLeadsUpdateTimeMillis > MIN_DELAY) {

                SyncJob leadsJob = new SyncLeadsJob(getConfig().getAppConfig());
                leadsJob.execute();

                SyncJob users = new SyncMissingUsersJob(getConfig().getAppConfig());
                users.execute();

                String postNotesUpdatedAt =
                        ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                                SyncPostNotesJob.class);

                // Post notes are paged from their own last update time, at most two pages,
                // stopping at the first page with no downloads.
                for (int pageNum = 1; pageNum <= 2; pageNum++) {
                    SyncJob job = new SyncPostNotesJob(getConfig().getAppConfig(), pageNum,
                            postNotesUpdatedAt);
                    job.execute();

                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
