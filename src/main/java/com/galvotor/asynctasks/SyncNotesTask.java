/*
 * Syncs notes changed since the last recorded update time for the notes job; exceptions are caught
 * and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncNotesTask extends DataSyncTask {

    public SyncNotesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            String updatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncNotesJob.class);

            // With a loop bound of 1, a single page is fetched, so at this bound the
            // download-count break never skips a later page.
            for (int pageNum = 1; pageNum <= 1; pageNum++) {
                SyncJob job = new SyncNotesJob(getConfig().getAppConfig(), pageNum, updatedAt);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
