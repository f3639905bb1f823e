/*
 * Rebuilds notification_settings from a full list: a delete is queued first, then one replace per
 * setting. Each row stores only the action type id, the delivery and the notification type.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.NotificationSettingDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingReader extends BaseReader {
    public NotificationSettingReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<NotificationSettingDTO> notificationSettings) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // No selection is set, unlike the lead and message deletes, so this delete is not limited
        // to any key.
        operation = newDeleteOperation("notification_settings");
        operations.add(operation);


        // The list must be non-null; an empty one returns only the delete.
        for (NotificationSettingDTO notificationSetting : notificationSettings) {
            operation = newReplaceOperation("notification_settings");
            operation.setColumnValues(getColumnValues(notificationSetting));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(NotificationSettingDTO notificationSetting) {
        ColumnValues values = newColumnValues();

        values.put("action_type_id", notificationSetting.actionTypeId);
        values.put("delivery", notificationSetting.delivery);
        values.put("notification_type", notificationSetting.notificationType);

        return values;
    }

}
