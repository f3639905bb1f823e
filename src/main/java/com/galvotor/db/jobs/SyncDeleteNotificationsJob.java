/*
 * Fetches the list returned by deleteNotifications and passes it to Notification.createOrUpdate,
 * then records its size and the current time. The job itself deletes nothing; it only forwards the
 * returned list.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncDeleteNotificationsJob extends SyncJob {
    public SyncDeleteNotificationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<NotificationDTO> notifications =
                getService().deleteNotifications().body();
        Notification.createOrUpdate(getConfig().getDbHelper(), notifications);
        mSyncResult.setDownloadCount(notifications.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
