/*
 * Fetches the full translation list in one unpaged call and saves it through the preferences
 * manager rather than the database helper. It records the list's size, with the current time as
 * the checkpoint.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Translation;

import java.util.List;

public class SyncTranslationsJob extends SyncJob {
    public SyncTranslationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<TranslationDTO> translations = getService().translations().body();

        Translation.createOrUpdate(getConfig().getPrefsManager(), translations);

        mSyncResult.setDownloadCount(translations.size());

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
