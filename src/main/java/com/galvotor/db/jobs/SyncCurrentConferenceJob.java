/*
 * Fetches the session's current conference by id, saves it with the session's native app
 * conference id, and records the conference's own updatedOn as the last updated record time. No
 * download count is set.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Conference;

public class SyncCurrentConferenceJob extends SyncJob {
    public SyncCurrentConferenceJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        ConferenceDTO conference = getService().conference(String.valueOf(getConfig().getSession().getConferenceId())).body();
        Conference.createOrUpdate(getConfig().getDbHelper(),
                conference, getConfig().getSession().getNativeAppConferenceId());
        mSyncResult.setLastUpdatedRecordTime(conference.updatedOn);
    }
}
