/*
 * Fetches the single theme object and stores it through Theme.createOrUpdate using the preferences
 * manager and files directory. It records one download, stamped with the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Theme;

public class SyncThemeJob extends SyncJob {

    public SyncThemeJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        ThemeDTO theme = getService().theme().body();

        Theme.createOrUpdate(getConfig().getPrefsManager(), getConfig().getFilesDir(), theme);

        mSyncResult.setDownloadCount(1);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
