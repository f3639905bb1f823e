/*
 * Runs the exhibitor-conferences sync job against the parent conference's app config rather than
 * the current one, calling run() on it instead of execute(), and returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorConferencesJob;
import com.galvotor.db.jobs.SyncJob;

public class SyncExhibitorConferencesTask extends DataSyncTask {

    public SyncExhibitorConferencesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        SyncJob job = new SyncExhibitorConferencesJob(getConfig().getParentConferenceAppConfig());
        job.run();
        return null;
    }
}
