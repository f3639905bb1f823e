/*
 * Fetches and stores notification settings, recording the count and the current time, but only for
 * a non-anonymous session.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationSettingDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.NotificationSetting;

import java.util.List;

public class SyncNotificationSettingsJob extends SyncJob {

    public SyncNotificationSettingsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        // For an anonymous session no request is made, so the download count and record time stay
        // unset.
        if (!getConfig().getSession().isAnonymousUser()) {
            List<NotificationSettingDTO> settings = getService().notificationSettings().body();
            NotificationSetting.createOrUpdate(getConfig().getDbHelper(), settings);
            mSyncResult.setDownloadCount(settings.size());
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
        }
    }

}
