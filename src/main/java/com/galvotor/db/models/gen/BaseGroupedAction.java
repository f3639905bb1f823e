/*
 * Reads the grouped_actions view into GroupedAction objects. The view collapses the actions table
 * into one row per distinct combination of from_id, from_type_id, target_id and target_type_id.
 * Queries go through the inherited findByParams with TABLE_NAME and a projection. createFromRowSet
 * or createAllFromRowSet then turns the DbRowSet into objects through getEmptyInstance and
 * initFromRowSet. The view has no _id column, so rows are found only by params, and the batch and
 * operation methods forward DbOperation objects to DbHelper, most of them with the view's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.GroupedAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseGroupedAction extends BaseModel {

/* View creation/deletion SQL */

    public static final String CREATE_SQL =
            "CREATE VIEW grouped_actions AS " +
                    "    SELECT actions.from_id AS from_id, actions.from_type_id AS from_type_id, actions.target_id AS target_id, actions.target_type_id AS target_type_id, " +
                    "      group_concat(actions.action_type || ' - ' || actions.sync_state_id) AS action_types" +
                    " FROM actions" +
                    "     GROUP BY actions.from_id, actions.from_type_id, actions.target_id, actions.target_type_id" +
                    " ;";

    /**
     * Dropping the view leaves the actions table and its rows untouched.
     */
    public static final String DROP_SQL = "DROP VIEW IF EXISTS grouped_actions;";

/* Table metadata */

    public static final String TABLE_NAME = "grouped_actions";

/* Columns and projection */

    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TARGET_TYPE_ID = "target_type_id";
    /**
     * action_types is built by group_concat over action_type || ' - ' || sync_state_id for each
     * action in the group. Two actions with types a and b and sync states 1 and 2 give "a - 1,b -
     * 2", joined by SQLite's default comma and in no guaranteed order. An action whose action_type
     * or sync_state_id is NULL yields NULL for its part, and group_concat skips that part.
     */
    public static final String COL_ACTION_TYPES = "action_types";

    /**
     * The view exposes only these five columns, so a projection naming any other column has
     * nothing to read.
     */
    public static final String[] PROJECTION = {
            COL_FROM_ID,
            COL_FROM_TYPE_ID,
            COL_TARGET_ID,
            COL_TARGET_TYPE_ID,
            COL_ACTION_TYPES,
    };

    /**
     * Filled in the static block below, for example "action_types" maps to
     * "grouped_actions.action_types AS action_types".
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

/* Fully-qualified columns */

    public static final String Q_COL_FROM_ID = TABLE_NAME + "." + COL_FROM_ID;
    /**
     * Qualified names such as "grouped_actions.target_id" are compile-time constants joined from
     * TABLE_NAME and the bare column.
     */
    public static final String Q_COL_FROM_TYPE_ID = TABLE_NAME + "." + COL_FROM_TYPE_ID;
    public static final String Q_COL_TARGET_ID = TABLE_NAME + "." + COL_TARGET_ID;
    public static final String Q_COL_TARGET_TYPE_ID = TABLE_NAME + "." + COL_TARGET_TYPE_ID;
    public static final String Q_COL_ACTION_TYPES = TABLE_NAME + "." + COL_ACTION_TYPES;

    static {
// Populate the projection map with mappings between qualified and unqualified column names
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        // Each alias returns the bare column name, which is the only form initFromRowSet matches.
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS " + COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID + " AS " + COL_TARGET_ID);
        PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID + " AS " + COL_TARGET_TYPE_ID);
        PROJECTION_MAP.put(COL_ACTION_TYPES, Q_COL_ACTION_TYPES + " AS " + COL_ACTION_TYPES);
    }

/* Fields */

    public long fromId;
    /**
     * The type ids are ints and the two ids are longs, matching the getInt and getLong reads in
     * initFromRowSet.
     */
    public int fromTypeId;
    public long targetId;
    public int targetTypeId;
    /**
     * Holds the joined pairs string exactly as the view produces it, without splitting it into
     * parts.
     */
    public String actionTypes;

/* Field accessors */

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

    public String getActionTypes() {
        return actionTypes;
    }

    public void setActionTypes(String actionTypes) {
        this.actionTypes = actionTypes;
    }

/* Params-based queries */

    public static GroupedAction getEmptyInstance(DbRowSet rowSet) {
        // The row set is unused; the result is a new GroupedAction with zero ids and a null
        // actionTypes.
        return new GroupedAction();
    }

    public static GroupedAction findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null for a null row set. Otherwise it returns the converted result, which is null
     * when no group matched, and the row set is closed.
     */
    public static GroupedAction findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<GroupedAction> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Each grouped row becomes one element. An empty row set gives an empty list, and a null one
     * gives null.
     */
    public static List<GroupedAction> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The row set is left open and unconverted, so calling cleanup on it is the caller's job.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

/* Row set conversion methods */

    public static GroupedAction createFromRowSet(DbRowSet rowSet, boolean close) {
        // Reads every matched row but keeps only the last, so criteria that match several groups
        // return the last one in cursor order. Zero rows give null.
        GroupedAction instance = null;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            instance = GroupedAction.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (close) {
            rowSet.cleanup();
        }

        return instance;
    }

    public static GroupedAction createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Closes the row set once the list is built.
     */
    public static List<GroupedAction> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<GroupedAction> createAllFromRowSet(DbRowSet rowSet, boolean close) {
        List<GroupedAction> instances = new ArrayList<GroupedAction>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            GroupedAction instance = GroupedAction.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
            instances.add(instance);

            rowSet.moveToNext();
        }

        if (close) {
            rowSet.cleanup();
        }

        return instances;
    }

/* Batch processing methods */

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        // Operations are forwarded with grouped_actions as the target name, and the helper's
        // exceptions propagate.
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

/* Operation processing methods */

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Passes only the operation to the helper and returns its long result unchanged.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

/* Instance methods */

    public void initFromRowSet(DbRowSet rowSet) {
        // Fields are matched by bare column name, so qualified names such as
        // "grouped_actions.from_id" set nothing. Fields whose columns are absent from the row set
        // keep their prior values.
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_FROM_ID)) {
                fromId = rowSet.getLong(COL_FROM_ID);

            } else if (columnName.equals(COL_FROM_TYPE_ID)) {
                fromTypeId = rowSet.getInt(COL_FROM_TYPE_ID);

            } else if (columnName.equals(COL_TARGET_ID)) {
                targetId = rowSet.getLong(COL_TARGET_ID);

            } else if (columnName.equals(COL_TARGET_TYPE_ID)) {
                targetTypeId = rowSet.getInt(COL_TARGET_TYPE_ID);

            } else if (columnName.equals(COL_ACTION_TYPES)) {
                actionTypes = rowSet.getString(COL_ACTION_TYPES);
            }
        }
    }

}
