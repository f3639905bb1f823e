/*
 * Maps rows of the notifications table to Notification objects. Lookups delegate to the inherited
 * findByParams and convert the resulting DbRowSet with createFromRowSet or createAllFromRowSet,
 * which create each object through getEmptyInstance and populate it via initFromRowSet.
 * batchProcess and processOperation forward DbOperation objects to DbHelper with this table's
 * name, while processInsertOperation forwards the operation alone.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNotification extends BaseModel
{
    public static final String TABLE_NAME = "notifications";

    public static final String
        COL_ID = "_id",
        COL_NOTIFICATION_TYPE = "notification_type",
        COL_TARGET_IDS_JSON = "target_ids_json",
        COL_ACTION_TYPE = "action_type",
        COL_ACTION_TIME = "action_time",
        COL_SOURCE = "source";

    /**
     * Qualified forms such as "notifications.action_time" name a column unambiguously when this
     * table appears in a join; PROJECTION_MAP builds its expressions from them.
     */
    public static final String
        Q_COL_ID = TABLE_NAME + "." + COL_ID,
        Q_COL_NOTIFICATION_TYPE = TABLE_NAME + "." + COL_NOTIFICATION_TYPE,
        Q_COL_TARGET_IDS_JSON = TABLE_NAME + "." + COL_TARGET_IDS_JSON,
        Q_COL_ACTION_TYPE = TABLE_NAME + "." + COL_ACTION_TYPE,
        Q_COL_ACTION_TIME = TABLE_NAME + "." + COL_ACTION_TIME,
        Q_COL_SOURCE = TABLE_NAME + "." + COL_SOURCE;

    /**
     * Every column but _id is TEXT, including action_time and target_ids_json, so times and the id
     * list are stored as strings and read back with getString. target_ids_json and source are the
     * only nullable columns, and no uniqueness is declared beyond _id.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
            COL_NOTIFICATION_TYPE + " TEXT NOT NULL, " + 
            COL_TARGET_IDS_JSON + " TEXT, " + 
            COL_ACTION_TYPE + " TEXT NOT NULL, " + 
            COL_ACTION_TIME + " TEXT NOT NULL, " + 
            COL_SOURCE + " TEXT" + 
        ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public static final String[] PROJECTION = new String[] {
        COL_ID,
        COL_NOTIFICATION_TYPE,
        COL_TARGET_IDS_JSON,
        COL_ACTION_TYPE,
        COL_ACTION_TIME,
        COL_SOURCE
    };

    /**
     * Each entry turns a bare name into "qualified AS bare", e.g. COL_SOURCE maps to
     * "notifications.source AS source", so the result column keeps the name initFromRowSet
     * compares against.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NOTIFICATION_TYPE, Q_COL_NOTIFICATION_TYPE + " AS " + COL_NOTIFICATION_TYPE);
        PROJECTION_MAP.put(COL_TARGET_IDS_JSON, Q_COL_TARGET_IDS_JSON + " AS " + COL_TARGET_IDS_JSON);
        PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " + COL_ACTION_TYPE);
        PROJECTION_MAP.put(COL_ACTION_TIME, Q_COL_ACTION_TIME + " AS " + COL_ACTION_TIME);
        PROJECTION_MAP.put(COL_SOURCE, Q_COL_SOURCE + " AS " + COL_SOURCE);
    }

    public long id;
    public String notificationType;
    /**
     * Holds the raw text of target_ids_json; nothing in this class parses it.
     */
    public String targetIdsJson;
    public String actionType;
    public String actionTime;
    public String source;

    public long getId() { return id; }
    public void setId(long value) { id = value; }

    public String getNotificationType() { return notificationType; }
    public void setNotificationType(String value) { notificationType = value; }

    public String getTargetIdsJson() { return targetIdsJson; }
    public void setTargetIdsJson(String value) { targetIdsJson = value; }

    public String getActionType() { return actionType; }
    public void setActionType(String value) { actionType = value; }

    public String getActionTime() { return actionTime; }
    public void setActionTime(String value) { actionTime = value; }

    public String getSource() { return source; }
    public void setSource(String value) { source = value; }



    public static Notification findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }
    
    /**
     * Builds a one-entry where map keyed "id" and reuses the single-row lookup, so a null row set
     * from the query gives null.
     */
    public static Notification findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores rs and returns a new Notification. It is invoked as Notification.getEmptyInstance,
     * so a static method of that name in Notification would hide this one.
     */
    public static Notification getEmptyInstance(DbRowSet rs) {
        return new Notification();
    }

    public static Notification findByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, PROJECTION, wherePairs);
    }

    public static Notification findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createFromRowSet(rs));
    }

    public static List<Notification> findAllByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findAllByParams(dbHelper, PROJECTION, wherePairs);
    }

    /**
     * Yields null when the query returns no row set, but an empty list when the row set holds no
     * rows.
     */
    public static List<Notification> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createAllFromRowSet(rs));
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findRowSetByParams(dbHelper, PROJECTION, wherePairs);
    }

    /**
     * No cleanup is done here; the caller must release the returned row set.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
    }

    /**
     * The loop builds an object for every row and keeps only the last: two rows return the second,
     * and zero rows return null. cleanup is called only when close is true, and after that the row
     * set should not be read again.
     */
    public static Notification createFromRowSet(DbRowSet rs, boolean close) {
        Notification temp = null;
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = Notification.getEmptyInstance(rs);
            temp.initFromRowSet(rs);
            rs.moveToNext();
        }

        if (close) { rs.cleanup(); }

        return temp;
    }

    public static Notification createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<Notification> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    /**
     * Each row becomes a separate element in row-set order; close decides whether cleanup runs
     * after the last row.
     */
    public static List<Notification> createAllFromRowSet(DbRowSet rs, boolean close) {
        Notification temp;
        List<Notification> list = new ArrayList<Notification>();
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = Notification.getEmptyInstance(rs);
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
     * TABLE_NAME is not passed to the helper here, unlike the two methods above.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Walks the row set's column names and copies only the recognised ones. Fields whose columns
     * were not projected keep their previous values, which are 0 or null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rs) {
        for (String colName : rs.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rs.getLong(COL_ID);
            } else if (colName.equals(COL_NOTIFICATION_TYPE)) {
                notificationType = rs.getString(COL_NOTIFICATION_TYPE);
            } else if (colName.equals(COL_TARGET_IDS_JSON)) {
                targetIdsJson = rs.getString(COL_TARGET_IDS_JSON);
            } else if (colName.equals(COL_ACTION_TYPE)) {
                actionType = rs.getString(COL_ACTION_TYPE);
            } else if (colName.equals(COL_ACTION_TIME)) {
                actionTime = rs.getString(COL_ACTION_TIME);
            } else if (colName.equals(COL_SOURCE)) {
                source = rs.getString(COL_SOURCE);
            }
        }
    }
}
