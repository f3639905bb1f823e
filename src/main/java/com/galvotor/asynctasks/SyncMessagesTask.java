/*
 * Chooses the message sync from the config's exhibitor id: with no id it runs the messages job,
 * otherwise the exhibitor messages job. Either branch is followed by the missing-users job.
 * Exceptions are caught and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorMessagesJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMissingUsersJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMessagesTask extends DataSyncTask {

    public SyncMessagesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            Long exhibitorId = getConfig().getExhibitorId();

            if (exhibitorId == null) {
                String updatedAtTime =
                        ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                                SyncMessagesJob.class);

                // With a loop bound of 1, exactly one page is fetched; the early break only
                // matters if the bound is raised.
                for (int pageNum = 1; pageNum <= 1; pageNum++) {
                    SyncJob job = new SyncMessagesJob(getConfig().getAppConfig(), pageNum,
                            updatedAtTime);
                    job.execute();

                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }
            } else {
                // Looks up the last update time by a key made from the job's simple class name and
                // the exhibitor id, for example "SyncExhibitorMessagesJob_42" for exhibitor 42, so
                // each exhibitor keeps its own sync time.
                String updatedAtTime =
                        ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig().getDbHelper(),
                                SyncExhibitorMessagesJob.class.getSimpleName() + "_" + exhibitorId);

                for (int pageNum = 1; pageNum <= 1; pageNum++) {
                    SyncJob job = new SyncExhibitorMessagesJob(getConfig().getAppConfig(), pageNum,
                            updatedAtTime);
                    job.execute();

                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }
            }

            // Runs after whichever branch completed, and is skipped if that branch threw.
            SyncJob users = new SyncMissingUsersJob(getConfig().getAppConfig());
            users.execute();
        } catch (Exception e) {
        }

        return null;
    }
}
