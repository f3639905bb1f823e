/*
 * Fetches one page of messages changed since mLastUpdated, stores them, and records the page size.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Message;

import java.util.List;

public class SyncMessagesJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncMessagesJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<MessageDTO> messages = getService().messages(mPage, mLastUpdated).body();
        Message.createOrUpdate(getConfig().getDbHelper(), messages);
        mSyncResult.setDownloadCount(messages.size());
        // Unlike the other paged jobs, this sets the last message's updatedOn even on non-periodic
        // runs; empty pages leave it unset.
        if (!messages.isEmpty()) {
            String lastUpdated = messages.get(messages.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdated);
        }
    }

}
