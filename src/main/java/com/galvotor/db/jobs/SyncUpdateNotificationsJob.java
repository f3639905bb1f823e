/*
 * Fetches the update notifications in one call, upserts them through Notification.createOrUpdate,
 * and records their count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncUpdateNotificationsJob extends SyncJob {
    public SyncUpdateNotificationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<NotificationDTO> notifications = getService().updateNotifications().body();

        Notification.createOrUpdate(getConfig().getDbHelper(), notifications);

        mSyncResult.setDownloadCount(notifications.size());

        // The call takes no last-updated filter, so the checkpoint is simply the time of this
        // sync.
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
