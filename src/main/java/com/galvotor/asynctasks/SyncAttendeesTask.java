/*
 * Refreshes attendee data in the background: first the user's contacts unless the user is
 * anonymous, then up to five pages of users, then collateral. Any exception is logged, and the
 * task returns null either way.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.Log;

public class SyncAttendeesTask extends DataSyncTask {

    public SyncAttendeesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... args) {
        try {
            if (!getConfig().isAnonymousUser()) {
                new SyncMyContactsFromNetworkJob(getConfig().getAppConfig()).execute();
            }

            // Read once, so every page uses the same cutoff. Paging stops at the first empty page:
            // if pages 1 and 2 download records and page 3 downloads none, three jobs run.
            String syncTs = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(),
                    SyncUsersJob.class);

            for (int pageNum = 1; pageNum <= 5; pageNum++) {
                SyncJob syncJob = new SyncUsersJob(getConfig().getAppConfig(), pageNum, syncTs);
                syncJob.execute();

                if (syncJob.getDownloadCount() <= 0) {
                    break;
                }
            }

            Collateral.sync(getConfig().getAppConfig(), 5);
        } catch(Exception e) {
            Log.e("SyncAttendeesTask", e.toString(), e);
        }

        return null;
    }
}
