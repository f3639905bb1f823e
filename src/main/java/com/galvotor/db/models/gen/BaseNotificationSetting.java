/*
 * Maps rows of the notification_settings table to NotificationSetting objects. Finders query
 * through the inherited findByParams and hand the DbRowSet to createFromRowSet or
 * createAllFromRowSet, which build each object via getEmptyInstance and initFromRowSet. The table
 * has no id column, so rows are looked up only by where pairs. Write operations are forwarded to
 * DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.NotificationSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNotificationSetting extends BaseModel
{
    public static final String TABLE_NAME = "notification_settings";

    public static final String
        COL_ACTION_TYPE_ID = "action_type_id",
        COL_NOTIFICATION_TYPE = "notification_type",
        COL_DELIVERY =  "delivery";

    public static final String
        Q_COL_ACTION_TYPE_ID = TABLE_NAME + "." + COL_ACTION_TYPE_ID,
        Q_COL_NOTIFICATION_TYPE = TABLE_NAME + "." + COL_NOTIFICATION_TYPE,
        Q_COL_DELIVERY = TABLE_NAME + "." + COL_DELIVERY;

    /**
     * No primary key or UNIQUE constraint is declared, so the table does not reject two identical
     * rows; all three columns are NOT NULL.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ACTION_TYPE_ID + " INTEGER NOT NULL, " + 
            COL_NOTIFICATION_TYPE + " TEXT NOT NULL, " + 
            COL_DELIVERY + " TEXT NOT NULL" + 
        ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public static final String[] PROJECTION = new String[] {
        COL_ACTION_TYPE_ID,
        COL_NOTIFICATION_TYPE,
        COL_DELIVERY
    };

    /**
     * COL_DELIVERY maps to "notification_settings.delivery AS delivery"; the alias keeps the bare
     * name that initFromRowSet looks for.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ACTION_TYPE_ID, Q_COL_ACTION_TYPE_ID + " AS " + COL_ACTION_TYPE_ID);
        PROJECTION_MAP.put(COL_NOTIFICATION_TYPE, Q_COL_NOTIFICATION_TYPE + " AS " + COL_NOTIFICATION_TYPE);
        PROJECTION_MAP.put(COL_DELIVERY, Q_COL_DELIVERY + " AS " + COL_DELIVERY);
    }

    public long actionTypeId;
    public String notificationType;
    public String delivery;

    public long getActionTypeId() { return actionTypeId; }
    public void setActionTypeId(long value) { actionTypeId = value; }

    public String getNotificationType() { return notificationType; }
    public void setNotificationType(String value) { notificationType = value; }

    public String getDelivery() { return delivery; }
    public void setDelivery(String value) { delivery = value; }



    /**
     * rs is unused. The call sites go through NotificationSetting.getEmptyInstance, so a static
     * method with that name in NotificationSetting takes precedence.
     */
    public static NotificationSetting getEmptyInstance(DbRowSet rs) {
        return new NotificationSetting();
    }

    public static NotificationSetting findByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, PROJECTION, wherePairs);
    }

    /**
     * A null row set gives null; otherwise the row set is read and cleaned up by createFromRowSet.
     */
    public static NotificationSetting findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createFromRowSet(rs));
    }

    public static List<NotificationSetting> findAllByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findAllByParams(dbHelper, PROJECTION, wherePairs);
    }

    public static List<NotificationSetting> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createAllFromRowSet(rs));
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findRowSetByParams(dbHelper, PROJECTION, wherePairs);
    }

    /**
     * Hands back the row set without reading it or calling cleanup.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
    }

    /**
     * Several rows can match, and each one is built and overwrites temp. With matching rows for
     * two notification types, only the second row's object is returned, and no rows return null.
     */
    public static NotificationSetting createFromRowSet(DbRowSet rs, boolean close) {
        NotificationSetting temp = null;
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = NotificationSetting.getEmptyInstance(rs);
            temp.initFromRowSet(rs);
            rs.moveToNext();
        }

        if (close) { rs.cleanup(); }

        return temp;
    }

    public static NotificationSetting createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<NotificationSetting> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    /**
     * An empty row set returns an empty list; with close false, cleanup is not called.
     */
    public static List<NotificationSetting> createAllFromRowSet(DbRowSet rs, boolean close) {
        NotificationSetting temp;
        List<NotificationSetting> list = new ArrayList<NotificationSetting>();
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = NotificationSetting.getEmptyInstance(rs);
            temp.initFromRowSet(rs);
            list.add(temp);
            rs.moveToNext();
        }

        if (close) { rs.cleanup(); }

        return list;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Forwards only the operation; no table name is supplied here.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Columns absent from the row set are skipped, leaving those fields at their current values,
     * so a projection of just delivery fills delivery alone.
     */
    public void initFromRowSet(DbRowSet rs) {
        for (String colName : rs.getColumnNames()) {
            if (colName.equals(COL_ACTION_TYPE_ID)) {
                actionTypeId = rs.getLong(COL_ACTION_TYPE_ID);
            } else if (colName.equals(COL_NOTIFICATION_TYPE)) {
                notificationType = rs.getString(COL_NOTIFICATION_TYPE);
            } else if (colName.equals(COL_DELIVERY)) {
                delivery = rs.getString(COL_DELIVERY);
            }
        }
    }
}
