/*
 * Runs the feed-entries sync job once in the background against the current app config; an
 * exception from the job is caught, and the task returns null either way.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncFeedEntriesJob;

public class SyncFeedEntriesTask extends DataSyncTask {

    public SyncFeedEntriesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncFeedEntriesJob job = new SyncFeedEntriesJob(getConfig().getAppConfig());
            job.execute();
        } catch (Exception e) {
        }

        return null;
    }
}
