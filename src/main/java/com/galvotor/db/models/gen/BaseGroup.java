/*
 * Maps rows of the groups table, each with an integer position, a required name and an optional
 * color, to Group objects. Finders pass a params map with TABLE_NAME and a projection to the
 * inherited findByParams. createFromRowSet or createAllFromRowSet then reads the resulting
 * DbRowSet row by row, creating objects with getEmptyInstance and filling them with
 * initFromRowSet. Writes are DbOperation objects forwarded to DbHelper, most of them with this
 * table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseGroup extends BaseModel {

/* Table creation/deletion SQL */

    public static final String CREATE_SQL =
            "CREATE TABLE groups (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "position INTEGER NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "color TEXT" +
                    ");";

    /**
     * DROP_SQL removes the table and tolerates its absence, while DELETE_SQL clears its rows but
     * keeps it. In CREATE_SQL above only color may be NULL, so an insert without position or name
     * is rejected by the database.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS groups;";
    public static final String DELETE_SQL = "DELETE FROM groups;";

/* Table metadata */

    public static final String TABLE_NAME = "groups";

/* Columns and projection */

    public static final String COL_ID = "_id";
    public static final String COL_POSITION = "position";
    public static final String COL_NAME = "name";
    public static final String COL_COLOR = "color";

    /**
     * The default column set for every overload without an explicit projection.
     */
    public static final String[] PROJECTION = {
            COL_ID,
            COL_POSITION,
            COL_NAME,
            COL_COLOR,
    };

    /**
     * Filled in the static block below, for example "position" maps to "groups.position AS
     * position".
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

/* Fully-qualified columns */

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    /**
     * Names such as "groups.position" are compile-time constants built from TABLE_NAME and the
     * column name.
     */
    public static final String Q_COL_POSITION = TABLE_NAME + "." + COL_POSITION;
    public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
    public static final String Q_COL_COLOR = TABLE_NAME + "." + COL_COLOR;

    static {
// Populate the projection map with mappings between qualified and unqualified column names
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        // Each entry aliases the qualified column back to its bare name, so rows still expose the
        // name initFromRowSet looks for.
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_COLOR, Q_COL_COLOR + " AS " + COL_COLOR);
    }

/* Fields */

    public long id;
    /**
     * position is read with getInt and stays 0 when its column is not in the projection.
     */
    public int position;
    public String name;
    public String color;

/* Field accessors */

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

/* Find methods */

    public static Group findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * The id is stored under the key "id"; how that key becomes a query condition is decided by
     * the inherited findByParams.
     */
    public static Group findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores its argument and returns a new Group whose fields keep Java defaults until
     * initFromRowSet runs.
     */
    public static Group getEmptyInstance(DbRowSet rowSet) {
        return new Group();
    }

/* Params-based queries */

    public static Group findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null result from the query passes through as null. A non-null row set is reduced to one
     * Group and then closed.
     */
    public static Group findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<Group> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The two empty cases differ: a null row set gives null, while a row set with zero rows gives
     * an empty list.
     */
    public static List<Group> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The returned row set is not closed here; the caller owns it and has to call cleanup.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

/* Row set conversion methods */

    public static Group createFromRowSet(DbRowSet rowSet, boolean close) {
        // If the query matched two groups, both are built but only the second is returned; if none
        // matched, null is returned. cleanup comes after the loop, so the cursor stays valid while
        // rows are read.
        Group instance = null;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            instance = Group.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (close) {
            rowSet.cleanup();
        }

        return instance;
    }

    public static Group createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Closes the row set after conversion; the two-argument form with false keeps it open.
     */
    public static List<Group> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Group> createAllFromRowSet(DbRowSet rowSet, boolean close) {
        List<Group> instances = new ArrayList<Group>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            Group instance = Group.getEmptyInstance(rowSet);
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
        // Exceptions from the helper are not caught here and reach the caller.
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

/* Operation processing methods */

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Only the operation reaches the helper, without TABLE_NAME, and the helper's long result is
     * returned unchanged.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

/* Instance methods */

    public void initFromRowSet(DbRowSet rowSet) {
        // Assignment follows the row set's column names, so a projection of {COL_NAME} sets only
        // name and leaves id and position at 0 on a fresh Group. Unrecognized columns are skipped.
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);

            } else if (columnName.equals(COL_POSITION)) {
                position = rowSet.getInt(COL_POSITION);

            } else if (columnName.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);

            } else if (columnName.equals(COL_COLOR)) {
                color = rowSet.getString(COL_COLOR);
            }
        }
    }

}
