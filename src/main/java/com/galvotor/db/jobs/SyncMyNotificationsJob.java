/*
 * Fetches and stores the user's notifications, recording the count and the current time, but only
 * for a non-anonymous session.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncMyNotificationsJob extends SyncJob {

    public SyncMyNotificationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        // Anonymous sessions make no request and set nothing, so the saved result has only start
        // and finish times.
        if (!getConfig().getSession().isAnonymousUser()) {
            List<NotificationDTO> notifications = getService().myNotifications().body();
            Notification.createOrUpdate(getConfig().getDbHelper(), notifications);
            mSyncResult.setDownloadCount(notifications.size());
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
        }
    }

}
