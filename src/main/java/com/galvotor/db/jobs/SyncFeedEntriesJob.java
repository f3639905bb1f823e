/*
 * Fetches the feed as a single object and saves it through FeedEntry.createOrUpdate. It records a
 * download count of one and the current time, whatever the feed contains.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.FeedEntry;

public class SyncFeedEntriesJob extends SyncJob {
    public SyncFeedEntriesJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        FeedDTO feed = getService().feed().body();
        FeedEntry.createOrUpdate(getConfig().getDbHelper(), feed);
        mSyncResult.setDownloadCount(1);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
