/*
 * Fetches the leads for the session's exhibitor id, stores them under that id, and records the
 * count with the current time as the last-updated value.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Lead;

import java.util.List;

public class SyncLeadsJob extends SyncJob {

    public SyncLeadsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        // The same id is used both for the request and for the store, so the saved rows match the
        // fetched owner.
        Long userId = getConfig().getSession().getExhibitorId();
        List<LeadDTO> leads = getService().leads(userId).body();
        Lead.createOrUpdate(getConfig().getDbHelper(), leads, userId);
        mSyncResult.setDownloadCount(leads.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
