/*
 * For a user the config does not mark as anonymous, first runs the my-posters network job. It then
 * pages through posters changed since the last recorded update and finally syncs collateral.
 * Exceptions are caught and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncPostersTask extends DataSyncTask {

    public SyncPostersTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            if (!getConfig().isAnonymousUser()) {
                SyncMyPostersFromNetworkJob myPrintJob =
                        new SyncMyPostersFromNetworkJob(getConfig().getAppConfig());
                myPrintJob.execute();
            }
            String updatedAtTime =
                    ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                            SyncPostersJob.class);

            // Up to five pages share the timestamp read once above; the loop stops at the first
            // page that reports no downloads.
            for (int pageNum = 1; pageNum <= 5; pageNum++) {
                SyncJob job = new SyncPostersJob(getConfig().getAppConfig(), pageNum, updatedAtTime);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }

            Collateral.sync(getConfig().getAppConfig(), 5);
        } catch (Exception e) {
        }

        return null;
    }
}
