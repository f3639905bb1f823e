/*
 * Downloads the leaderboard, stores it through Leaderboard.createOrUpdate, and records the count
 * and the current time. The game flag in ConferencePrefs follows the result: it is set on after a
 * successful store and off after a client error.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;

import java.util.List;

public class SyncLeaderboardJob extends SyncJob {

    public SyncLeaderboardJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        final PrefsManager prefsManager = getConfig().getPrefsManager();

        try {
            final List<LeaderboardDTO> entries = getService().leaderboard().body();
            Leaderboard.createOrUpdate(getConfig().getDbHelper(), entries);
            mSyncResult.setDownloadCount(entries.size());
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());

            // Reached only after the entries are stored, so a failed database write leaves the
            // flag unchanged.
            ConferencePrefs.setGameEnabled(prefsManager, true);
        } catch (GalvotorError err) {
            // Other GalvotorError kinds leave the flag as it was; every GalvotorError is rethrown
            // so that execute records it.
            if (err.isClientError()) {
                ConferencePrefs.setGameEnabled(prefsManager, false);
            }

            throw err;
        }
    }

}
