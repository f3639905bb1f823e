/*
 * Runs the main-user sync job on a background thread, but only when the config does not report an
 * anonymous user. Any exception from that check or from the job is logged under TAG, and the task
 * returns null.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMainUserJob;
import com.galvotor.util.Log;

public class SyncCurrentUserTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SyncCurrentUserTask";

    private Config mConfig;

    public SyncCurrentUserTask(Config config) {
        this.mConfig = config;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (!mConfig.isAnonymousUser()) {
                SyncMainUserJob job = new SyncMainUserJob(mConfig.getAppConfig());
                job.execute();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return null;
    }
}
