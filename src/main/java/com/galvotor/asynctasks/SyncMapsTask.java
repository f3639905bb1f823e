/*
 * Runs the maps sync job for page 1, then the map tiles job, in that order. An exception in the
 * first job skips the second, and any exception is logged under TAG before null is returned.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.util.Log;

public class SyncMapsTask extends DataSyncTask {

    private static final String TAG = "SyncMapsTask";

    public SyncMapsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncJob job = new SyncMapsJob(getConfig().getAppConfig(), 1);
            job.execute();

            job = new SyncMapTilesJob(getConfig().getAppConfig(), true);
            job.execute();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return null;
    }
}
