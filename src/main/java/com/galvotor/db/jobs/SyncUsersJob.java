/*
 * Fetches one page of users changed since the given time and upserts them. The session's user id
 * is passed to User.createOrUpdate along with the list.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

import java.util.List;

public class SyncUsersJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncUsersJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<UserDTO> users = getService().users(mPage, mLastUpdated).body();

        User.createOrUpdate(getConfig().getDbHelper(), users, getConfig().getSession().getUserId());
        mSyncResult.setDownloadCount(users.size());

        // Periodic runs record the final user's updatedOn as the next starting point. An empty
        // page records nothing.
        if (!users.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(users.get(users.size() - 1).updatedOn);
        }
    }
}
