/*
 * Fetches one page of meetings changed since mLastUpdated and stores them with the session's user
 * id, recording the page size.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Meeting;

import java.util.List;

public class SyncMeetingsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncMeetingsJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        final List<MeetingDTO> meetings = getService().meetings(mPage, mLastUpdated).body();
        // The session user id is passed to the store alongside the meetings.
        Meeting.createOrUpdate(getConfig().getDbHelper(), meetings, getConfig().getSession().getUserId());
        mSyncResult.setDownloadCount(meetings.size());
        // The last meeting's updatedOn is recorded only for non-empty pages on periodic runs, so
        // it relies on server ordering.
        if (!meetings.isEmpty() && isPeriodicSync()) {
            String lastUpdated = meetings.get(meetings.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdated);
        }
    }

}
