/*
 * Syncs meeting slots, then pages through meetings changed since the last recorded update, and
 * finally tells any registered schedule observer to refresh. Exceptions are caught and null is
 * returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMeetingsTask extends DataSyncTask {

    public SyncMeetingsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            new SyncMeetingSlotsJob(getConfig().getAppConfig()).execute();

            String updatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncMeetingsJob.class);

            // Fetches at most five pages, all sharing the updatedAt read once above; paging ends
            // at the first page with no downloads.
            for (int pageNum = 1; pageNum <= 5; pageNum++) {
                SyncJob job = new SyncMeetingsJob(getConfig().getAppConfig(), pageNum, updatedAt);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }

            MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

            // The observer is optional, so the refresh call is made only when one is registered.
            if (myScheduleObserver != null) {
                myScheduleObserver.onUpdateAll();
            }

        } catch (Exception e) {
        }

        return null;
    }
}
