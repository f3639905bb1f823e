/*
 * Syncs the conference list once, using the parent conference's app config; nothing here catches
 * exceptions, so any failure propagates.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncConferencesJob;
import com.galvotor.db.jobs.SyncJob;

public class SyncConferencesTask extends DataSyncTask {

    public SyncConferencesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... args) {
        SyncJob syncConfsJob = new SyncConferencesJob(getConfig().getParentConferenceAppConfig(), null);
        syncConfsJob.run();

        return null;
    }
}
