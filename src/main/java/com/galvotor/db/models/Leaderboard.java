/*
 * Stores leaderboard entries through LeaderboardReader, and runs a leaderboard sync job when the
 * given update time is newer than the last synced record.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.models.gen.BaseLeaderboard;
import com.galvotor.db.readers.LeaderboardReader;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends BaseLeaderboard {
	public static final List<String> SORT_OPTIONS = new ArrayList<String>();

	static {
		SORT_OPTIONS.add("leaderboard.rank ASC");
	}

	public Leaderboard() {

	}

	public static void createOrUpdate(DbHelper helper, List<LeaderboardDTO> leaderboardEntryDtos) throws Exception {
		LeaderboardReader reader = new LeaderboardReader(helper);
		List<DbOperation> ops = reader.parse(leaderboardEntryDtos);
		// Two table names are passed, so the batch is associated with users as well as with
		// leaderboard.
		helper.batchProcess(ops, "users", "leaderboard");
	}

	public static void sync(AppConfig config, String updatedOn) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncLeaderboardJob.class);
		int comparison = DateUtils.compare(updatedOn, lastUpdated);

		// sync only when the given time is newer than the last synced record
		if(comparison == 1) {
			SyncLeaderboardJob job = new SyncLeaderboardJob(config);
			job.execute();
		}
	}
}
