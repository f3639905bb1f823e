/*
 * Maps the actions table to Action objects. Each row records an action type, a from id and a
 * target id with their type ids, a time, a source, a sync state and an error text. The finder
 * methods hand this table and a projection to the inherited findByParams and build Action
 * instances from the row set through getEmptyInstance and initFromRowSet. Two extra aliases expose
 * the display value and icon uri of a joined items row. They appear in PROJECTION_MAP but not in
 * PROJECTION, so their fields are filled only when a query selects them. The operation helpers
 * forward DbOperation work to DbHelper for this table.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAction extends BaseModel {
    // [DD] COLUMN NAMES
    public static final String COL_ID = "_id";
    public static final String COL_ACTION_TYPE = "action_type";
    public static final String COL_CONFERENCE_ID = "conference_id";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TARGET_TYPE_ID = "target_type_id";
    public static final String COL_ACTION_TIME = "action_time";
    public static final String COL_SOURCE = "source";
    /**
     * CREATE_SQL gives sync_state_id a default of 1 when an insert omits it.
     */
    public static final String COL_SYNC_STATE_ID = "sync_state_id";
    /**
     * error, source and conference_id are the only columns that CREATE_SQL leaves nullable.
     */
    public static final String COL_ERROR = "error";

    // [DD] QUALIFIED COLUMN NAMES
    public static final String Q_COL_ID = "actions._id";
    public static final String Q_COL_ACTION_TYPE = "actions.action_type";
    public static final String Q_COL_CONFERENCE_ID = "actions.conference_id";
    public static final String Q_COL_FROM_ID = "actions.from_id";
    public static final String Q_COL_FROM_TYPE_ID = "actions.from_type_id";
    public static final String Q_COL_TARGET_ID = "actions.target_id";
    public static final String Q_COL_TARGET_TYPE_ID = "actions.target_type_id";
    public static final String Q_COL_ACTION_TIME = "actions.action_time";
    public static final String Q_COL_SOURCE = "actions.source";
    public static final String Q_COL_SYNC_STATE_ID = "actions.sync_state_id";
    public static final String Q_COL_ERROR = "actions.error";

    // [DD] JOINED COLUMN NAMES
    public static final String A_COL_TARGET_DISPLAY_VALUE =
        "target_display_value";
    /**
     * These aliases name values taken from items, not from actions. The projection map reads them
     * from items.display_value and items.icon_uri, so a query must join items for them to resolve.
     */
    public static final String A_COL_TARGET_ICON_URI = "target_icon_uri";

    // [DD] TABLE NAME
    public static final String TABLE_NAME = "actions";

    // [DD] BASE PROJECTION
    public static final String[] PROJECTION = { COL_ID, COL_ACTION_TYPE,
        COL_CONFERENCE_ID, COL_FROM_ID, COL_FROM_TYPE_ID, COL_TARGET_ID,
        COL_TARGET_TYPE_ID, COL_ACTION_TIME, COL_SOURCE, COL_SYNC_STATE_ID,
        COL_ERROR };

    // [DD] PROJECTION MAP
    public static final Map<String,String> PROJECTION_MAP =
        new HashMap<String,String>();

    static {
        // [DD] BASE COLUMN PROJECTION
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        // Each entry maps a bare column to its table-qualified form aliased back to the bare name;
        // for example, action_type becomes actions.action_type AS action_type. Joined queries stay
        // unambiguous while rows keep the short names that initFromRowSet looks for.
        PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " +
            COL_ACTION_TYPE);
        PROJECTION_MAP.put(COL_CONFERENCE_ID, Q_COL_CONFERENCE_ID + " AS " +
            COL_CONFERENCE_ID);
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS " +
            COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID + " AS " +
            COL_TARGET_ID);
        PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID + " AS " +
            COL_TARGET_TYPE_ID);
        PROJECTION_MAP.put(COL_ACTION_TIME, Q_COL_ACTION_TIME + " AS " +
            COL_ACTION_TIME);
        PROJECTION_MAP.put(COL_SOURCE, Q_COL_SOURCE + " AS " + COL_SOURCE);
        PROJECTION_MAP.put(COL_SYNC_STATE_ID, Q_COL_SYNC_STATE_ID + " AS " +
            COL_SYNC_STATE_ID);
        PROJECTION_MAP.put(COL_ERROR, Q_COL_ERROR + " AS " + COL_ERROR);

        // [DD] JOINED MODEL COLUMN PROJECTIONS
        PROJECTION_MAP.put(A_COL_TARGET_DISPLAY_VALUE,
            "items.display_value" + " AS " + A_COL_TARGET_DISPLAY_VALUE);
        // The joined entries alias items columns to the target_ names that initFromRowSet reads
        // into targetDisplayValue and targetIconUri.
        PROJECTION_MAP.put(A_COL_TARGET_ICON_URI,
            "items.icon_uri" + " AS " + A_COL_TARGET_ICON_URI);
    }

    // [DD] CREATE TABLE STATEMENT
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
        " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ACTION_TYPE + " TEXT NOT NULL, " +
            COL_CONFERENCE_ID + " INTEGER, " +
            COL_FROM_ID + " INTEGER NOT NULL, " +
            COL_FROM_TYPE_ID + " INTEGER NOT NULL, " +
            COL_TARGET_ID + " INTEGER NOT NULL, " +
            COL_TARGET_TYPE_ID + " INTEGER NOT NULL, " +
            COL_ACTION_TIME + " TEXT NOT NULL, " +
            COL_SOURCE + " TEXT, " +
            COL_SYNC_STATE_ID + " INTEGER NOT NULL DEFAULT 1, " +
            COL_ERROR + " TEXT" +
        ");";

    // [DD] DELETE STATEMENT
    public static final String DELETE_SQL = "DELETE FROM " +
        TABLE_NAME + ";";

    // [DD] DROP TABLE STATEMENT
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " +
        TABLE_NAME + ";";

    public long id;
    public String actionType;
    /**
     * conference_id may be NULL in the table, but it is held in a primitive long, so the object
     * has no null state for it.
     */
    public long conferenceId;
    public long fromId;
    public int fromTypeId;
    public long targetId;
    public int targetTypeId;
    public String actionTime;
    public String source;
    /**
     * The table defaults sync_state_id to 1, but a newly built object holds 0 until the field is
     * set or loaded.
     */
    public int syncStateId;
    public String error;
    /**
     * These two fields are filled only from the joined aliases, so they stay null on objects
     * loaded with PROJECTION.
     */
    public String targetDisplayValue;
    public String targetIconUri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getFromTypeId() {
        return fromTypeId;
    }

    public void setFromTypeId(int fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSyncStateId() {
        return syncStateId;
    }

    public void setSyncStateId(int syncStateId) {
        this.syncStateId = syncStateId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTargetDisplayValue() {
        return targetDisplayValue;
    }

    public void setTargetDisplayValue(String targetDisplayValue) {
        this.targetDisplayValue = targetDisplayValue;
    }

    public String getTargetIconUri() {
        return targetIconUri;
    }

    public void setTargetIconUri(String targetIconUri) {
        this.targetIconUri = targetIconUri;
    }

    /**
     * Looks up one action by id with the base projection, which leaves out the joined target
     * columns.
     */
    public static Action findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Action findById(DbHelper dbHelper, String[] projection,
            long id) {
        // Builds a single-entry parameter map keyed by id for the inherited finder.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and returns a new Action on each call.
     */
    public static Action getEmptyInstance(DbRowSet rowSet) {
        return new Action();
    }

    public static Action findByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Action findByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection,
            params);
        // Returns null when the lookup yields no row set; otherwise returns the Action for the
        // last row and closes the cursor.
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Action> findAllByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Action> findAllByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection,
            params);
        // Returns null when no row set comes back, and an empty list when the row set has no rows.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    /**
     * Returns the raw row set without wrapping it. The caller then owns the cursor, which the
     * create methods would otherwise release with cleanup.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Walks every row but returns only the Action for the last one; with no rows it returns null.
     * Passing false for closeCursor leaves the row set open for further use.
     */
    public static Action createFromRowSet(DbRowSet rowSet, boolean closeCursor) {
        Action action = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            action = (Action)Action.getEmptyInstance(rowSet);
            action.initFromRowSet(rowSet);
        }
        if (closeCursor) {
            rowSet.cleanup();
        }
        return action;
    }

    public static Action createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Action> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one Action per row in cursor order; for an empty row set the list is empty, not null.
     */
    public static List<Action> createAllFromRowSet(DbRowSet rowSet,
            boolean closeCursor) {
        List<Action> actions = new ArrayList<Action>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            Action action = (Action)Action.getEmptyInstance(rowSet);
            action.initFromRowSet(rowSet);
            actions.add(action);
        }
        if (closeCursor) {
            rowSet.cleanup();
        }
        return actions;
    }

    /**
     * batchProcess and processOperation pass TABLE_NAME to DbHelper. processInsertOperation passes
     * only the operation and returns DbHelper's long result.
     */
    public static void batchProcess(DbHelper dbHelper,
            List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation)
            throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper,
            DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Checks each column present in the row set against the known names and assigns the matching
     * field. Unknown columns are skipped, and absent ones leave their fields unchanged. Example:
     * if the row set carries only the eleven PROJECTION columns, targetDisplayValue and
     * targetIconUri stay null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (columnName.equals(COL_ACTION_TYPE)) {
                actionType = rowSet.getString(COL_ACTION_TYPE);
            } else if (columnName.equals(COL_CONFERENCE_ID)) {
                conferenceId = rowSet.getLong(COL_CONFERENCE_ID);
            } else if (columnName.equals(COL_FROM_ID)) {
                fromId = rowSet.getLong(COL_FROM_ID);
            } else if (columnName.equals(COL_FROM_TYPE_ID)) {
                fromTypeId = rowSet.getInt(COL_FROM_TYPE_ID);
            } else if (columnName.equals(COL_TARGET_ID)) {
                targetId = rowSet.getLong(COL_TARGET_ID);
            } else if (columnName.equals(COL_TARGET_TYPE_ID)) {
                targetTypeId = rowSet.getInt(COL_TARGET_TYPE_ID);
            } else if (columnName.equals(COL_ACTION_TIME)) {
                actionTime = rowSet.getString(COL_ACTION_TIME);
            } else if (columnName.equals(COL_SOURCE)) {
                source = rowSet.getString(COL_SOURCE);
            } else if (columnName.equals(COL_SYNC_STATE_ID)) {
                syncStateId = rowSet.getInt(COL_SYNC_STATE_ID);
            } else if (columnName.equals(COL_ERROR)) {
                error = rowSet.getString(COL_ERROR);
            } else if (columnName.equals(A_COL_TARGET_DISPLAY_VALUE)) {
                targetDisplayValue = rowSet.getString(A_COL_TARGET_DISPLAY_VALUE);
            } else if (columnName.equals(A_COL_TARGET_ICON_URI)) {
                targetIconUri = rowSet.getString(A_COL_TARGET_ICON_URI);
            }
        }
    }
}
