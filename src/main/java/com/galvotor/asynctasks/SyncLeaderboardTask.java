/*
 * Runs the leaderboard sync job once against the current app config; an exception from the job is
 * caught, and the task always returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncLeaderboardJob;

public class SyncLeaderboardTask extends DataSyncTask {

    public SyncLeaderboardTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            SyncLeaderboardJob job = new SyncLeaderboardJob(getConfig().getAppConfig());
            job.execute();
        } catch (Exception e) {
        }

        return null;
    }
}
