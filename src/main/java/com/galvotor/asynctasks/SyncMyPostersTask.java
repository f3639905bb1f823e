/*
 * Runs the my-posters network sync job once against the current app config, without the
 * anonymous-user check that SyncPostersTask applies; exceptions are caught and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;

public class SyncMyPostersTask extends DataSyncTask {

    public SyncMyPostersTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncMyPostersFromNetworkJob myPrintJob =
                    new SyncMyPostersFromNetworkJob(getConfig().getAppConfig());
            myPrintJob.execute();
        } catch (Exception e) {
        }

        return null;
    }
}
