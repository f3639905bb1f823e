/*
 * Runs the my-exhibitors network sync job once, without the anonymous-user check that
 * SyncExhibitorsTask applies; exceptions are caught and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;

public class SyncMyExhibitorsTask extends DataSyncTask {

    public SyncMyExhibitorsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncMyExhibitorsFromNetworkJob myExhibitorJob =
                    new SyncMyExhibitorsFromNetworkJob(getConfig().getAppConfig());
            myExhibitorJob.execute();
        } catch (Exception e) {
        }

        return null;
    }
}
