/*
 * Fetches and stores the signed-in user's record, using that record's updatedOn as the
 * last-updated time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

public class SyncMainUserJob extends SyncJob {

    public SyncMainUserJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        // An anonymous session makes no request, so the saved result has start and finish times
        // but no record time.
        if (!getConfig().getSession().isAnonymousUser()) {
            UserDTO user = getService().user(getConfig().getSession().getUserId()).body();
            User.createOrUpdate(getConfig().getDbHelper(), user, getConfig().getSession().getUserId());
            mSyncResult.setLastUpdatedRecordTime(user.updatedOn);
        }
    }

}
