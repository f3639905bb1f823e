/*
 * For a user the config does not mark as anonymous, first runs the my-exhibitors network job. It
 * then pages through exhibitors changed since the last recorded update and finally syncs
 * collateral. Any exception ends the run, and null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncExhibitorsTask extends DataSyncTask {

    public SyncExhibitorsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            if (!getConfig().isAnonymousUser()) {
                SyncMyExhibitorsFromNetworkJob myExhibitorJob =
                        new SyncMyExhibitorsFromNetworkJob(getConfig().getAppConfig());
                myExhibitorJob.execute();
            }

            String updatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncExhibitorsJob.class);

            // Fetches up to five pages and stops at the first page that reports no downloads; the
            // updatedAt read above is shared by every page.
            for (int pageNum = 1; pageNum <= 5; pageNum++) {
                SyncJob job = new SyncExhibitorsJob(getConfig().getAppConfig(), pageNum, updatedAt);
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
