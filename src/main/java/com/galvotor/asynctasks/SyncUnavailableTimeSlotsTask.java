/*
 * Syncs meeting slots and then unavailable time slots in the background, always returning null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncUnavailableTimeSlotsJob;

public class SyncUnavailableTimeSlotsTask extends DataSyncTask
{

	public SyncUnavailableTimeSlotsTask(Config config)
	{
		super(config);
	}

	@Override
	protected Result doInBackground(Void... args)
	{
		try {
			// Both jobs share one try block, so if the meeting-slot job throws, the
			// unavailable-slot job is skipped.
			new SyncMeetingSlotsJob(getConfig().getAppConfig()).execute();
			new SyncUnavailableTimeSlotsJob(getConfig().getAppConfig()).execute();
		} catch(Exception ignored) {}
		return null;
	}
}
