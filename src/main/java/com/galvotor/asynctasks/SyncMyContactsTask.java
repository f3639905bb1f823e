/*
 * For a user the config does not mark as anonymous, runs the my-contacts network sync job;
 * exceptions are caught and the task always returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;

public class SyncMyContactsTask extends DataSyncTask {

    public SyncMyContactsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            if (!getConfig().isAnonymousUser()) {
                SyncMyContactsFromNetworkJob job = new SyncMyContactsFromNetworkJob(getConfig().getAppConfig());
                job.execute();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
