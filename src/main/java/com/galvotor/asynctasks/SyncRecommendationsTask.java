/*
 * Runs one page of the recommendations sync in the background for signed-in users, starting from
 * the last recorded update time for that job; anonymous users skip it.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncRecommendationsTask extends DataSyncTask
{
	public SyncRecommendationsTask(Config config)
	{
		super(config);
	}


	@Override
	protected Result doInBackground(Void... args)
	{
		try {
			if(!getConfig().isAnonymousUser()) {
				String lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncRecommendationsJob.class);
				// Only page 1 is fetched, and any exception is ignored so the task still returns
				// null.
				new SyncRecommendationsJob(getConfig().getAppConfig(), 1, lastUpdatedAt).execute();
			}
		} catch(Exception ignored) {}
		return null;
	}
}
