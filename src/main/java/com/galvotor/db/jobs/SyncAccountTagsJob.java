/*
 * Downloads page 1 of account tags and records their count, with the current time as the last
 * updated record time. It writes them through AccountTag.update only when the list is non-empty,
 * so an empty reply leaves stored tags unchanged.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.AccountTag;

import java.util.List;

public class SyncAccountTagsJob extends SyncJob {
    public SyncAccountTagsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<AccountTagDTO> accountTags = getService().accountTags(1).body();
        mSyncResult.setDownloadCount(accountTags.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());

        if (!accountTags.isEmpty()) {
            AccountTag.update(getConfig().getDbHelper(), accountTags);
        }
    }
}
