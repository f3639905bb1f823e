/*
 * Runs the my-schedule network job, then the meeting slots job and one page of meetings, and
 * finally asks any registered schedule observer to refresh. Exceptions are caught and null is
 * returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMyScheduleTask extends DataSyncTask {

    public SyncMyScheduleTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncMyScheduleFromNetworkJob myScheduleJob =
                    new SyncMyScheduleFromNetworkJob(getConfig().getAppConfig());
            myScheduleJob.execute();

            // The meetings timestamp is read before the slots job runs, so the page-1 meetings job
            // starts from the time recorded before that job.
            String meetingsLastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncMeetingsJob.class);

            SyncMeetingSlotsJob meetingSlotsJob = new SyncMeetingSlotsJob(getConfig().getAppConfig());
            meetingSlotsJob.execute();

            // Unlike SyncMeetingsTask, only page 1 is fetched, whatever its download count.
            SyncMeetingsJob job = new SyncMeetingsJob(getConfig().getAppConfig(), 1, meetingsLastUpdated);
            job.execute();

            MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

            if (myScheduleObserver != null) {
                myScheduleObserver.onUpdateAll();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
