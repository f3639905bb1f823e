/*
 * Stores notifications as one replace each, with no delete first, so this reader does not clear
 * rows already in notifications.
 */
package com.galvotor.db.readers;

import com.google.gson.Gson;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class NotificationReader extends BaseReader {
    public NotificationReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<NotificationDTO> notifications) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        for (NotificationDTO notification : notifications) {
            operation = newReplaceOperation("notifications");
            operation.setColumnValues(getColumnValues(notification));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(NotificationDTO notification) {
        ColumnValues values = newColumnValues();

        // Target ids are kept as a JSON string in one column rather than in a child table. A new
        // Gson instance is made per row, and Gson writes a null list as the text "null".
        values.put("target_ids_json", new Gson().toJson(notification.targetIds));
        values.put("action_time", notification.actionTime);
        values.put("action_type", notification.actionType);
        values.put("notification_type", notification.notificationType);

        return values;
    }


}
