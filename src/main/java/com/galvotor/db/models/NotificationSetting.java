/*
 * Stores notification settings from the server and refreshes them. NotificationSettingReader turns
 * DTOs into operations, which run through the inherited batchProcess. sync runs one
 * SyncNotificationSettingsJob when the server time is newer, and doesExist checks whether any row
 * matches given criteria.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.NotificationSettingDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncNotificationSettingsJob;
import com.galvotor.db.models.gen.BaseNotificationSetting;
import com.galvotor.db.readers.NotificationSettingReader;

import java.util.List;
import java.util.Map;

public class NotificationSetting extends BaseNotificationSetting {
    public static final String PUSH_DELIVERY = "Deliveries::PushNotification";

    public static void createOrUpdate(DbHelper dbHelper,
                                  List<NotificationSettingDTO> dtoList)
                                                                throws Exception {
        NotificationSettingReader reader = new NotificationSettingReader(dbHelper);
        List<DbOperation> operations = reader.parse(dtoList);

        batchProcess(dbHelper, operations);
    }

    /**
     * Returns early unless DateUtils.compare yields exactly 1; unlike the paged syncs, a single
     * job run does the whole refresh.
     */
    public static void sync(AppConfig appConfig, String updatedOn) throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncNotificationSettingsJob.class);

        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        new SyncNotificationSettingsJob(appConfig).execute();
    }

    /**
     * True when findByParams finds any row for the criteria; the row itself is discarded.
     */
    public static boolean doesExist(DbHelper dbHelper, Map<String, Object> params) {
        NotificationSetting dto = NotificationSetting.findByParams(dbHelper, params);

        return (dto != null);
    }

}
