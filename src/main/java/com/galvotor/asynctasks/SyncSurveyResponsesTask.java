/*
 * Downloads survey responses changed since the job's last recorded update time, fetching at most
 * two pages in the background.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncSurveyResponsesJob;
import com.galvotor.db.models.ZSyncResult;

/**
 * Sync completed survey info from api to the local database
 */
public class SyncSurveyResponsesTask extends DataSyncTask
{


	public SyncSurveyResponsesTask(Config config)
	{
		super(config);
	}

	@Override
	protected Result doInBackground(Void... args)
	{
		try {
			String lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncSurveyResponsesJob.class);
			// Stops after page 2, or earlier when a page downloads nothing: an empty page 1 skips
			// page 2. Every page uses the same lastUpdatedAt.
			for(int page = 1; page <= 2; page++) {
				SyncJob job = new SyncSurveyResponsesJob(getConfig().getAppConfig(), page, lastUpdatedAt);
				job.execute();
				if(!(job.getDownloadCount() > 0)) {
					break;
				}
			}
		} catch(Exception e) {
		}
		return null;
	}
}
