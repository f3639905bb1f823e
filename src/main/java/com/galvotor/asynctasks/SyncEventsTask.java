/*
 * Pulls events in pages, starting from the last recorded update time, then syncs collateral and
 * tells any registered schedule observer to refresh everything. Exceptions are caught and the task
 * returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncEventsTask extends DataSyncTask {

    public SyncEventsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            // The timestamp is read once before paging, so every page job starts from the same
            // point.
            String updatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncEventsJob.class);

            // Fetches at most five pages and stops at the first page whose download count is zero
            // or less; for example, a run where page 2 downloads nothing ends after two jobs.
            for (int pageNum = 1; pageNum <= 5; pageNum++) {
                SyncJob job = new SyncEventsJob(getConfig().getAppConfig(), pageNum, updatedAt);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }

            Collateral.sync(getConfig().getAppConfig(), 5);

            MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

            if (myScheduleObserver != null) {
                myScheduleObserver.onUpdateAll();
            }

        } catch (Exception e) {
        }

        return null;
    }
}
