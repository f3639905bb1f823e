/*
 * Fetches one page of events changed since mLastUpdated, saves them through Event.createOrUpdate
 * and records how many arrived.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Event;

import java.util.List;

public class SyncEventsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncEventsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<EventDTO> events =
                getService().events(mPage, mLastUpdated).body();
        Event.createOrUpdate(getConfig().getDbHelper(), events);
        mSyncResult.setDownloadCount(events.size());

        // A non-empty page in a periodic sync sets the marker to the last event's updatedOn, in
        // the order the page was returned.
        if (!events.isEmpty() && isPeriodicSync()) {
            String lastUpdatedOn = events.get(events.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdatedOn);
        }
    }
}
