/*
 * Fetches one page of messages for the session's exhibitor changed since mLastUpdated, saves them
 * through Message.createOrUpdate and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Message;

import java.util.List;

public class SyncExhibitorMessagesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncExhibitorMessagesJob(AppConfig manager, int page, String lastUpdated) {
        super(manager);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        Long exhibitorId = getConfig().getSession().getExhibitorId();

        // With no exhibitor id in the session, the job makes no request and leaves the sync result
        // untouched.
        if (exhibitorId != null) {
            List<MessageDTO> messages =
                    getService().exhibitorMessages(mPage, mLastUpdated, exhibitorId).body();
            Message.createOrUpdate(getConfig().getDbHelper(), messages);
            mSyncResult.setDownloadCount(messages.size());

            // Here the marker is set from the last message's updatedOn for any non-empty page,
            // whether or not the sync is periodic.
            if (!messages.isEmpty()) {
                mSyncResult.setLastUpdatedRecordTime(
                        messages.get(messages.size() - 1).updatedOn);
            }
        }
    }
}
