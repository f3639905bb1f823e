/*
 * Fetches the complete list of UI sections in one call and writes it with
 * UiSection.createOrUpdate. It counts the entries and stamps the sync result with the current
 * time, not a record's updatedOn.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.UiSection;

import java.util.List;

public class SyncUiSectionsJob extends SyncJob {
    public SyncUiSectionsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<UiSectionDTO> sections = getService().uiSections().body();

        UiSection.createOrUpdate(getConfig().getDbHelper(), sections);

        mSyncResult.setDownloadCount(sections.size());

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
