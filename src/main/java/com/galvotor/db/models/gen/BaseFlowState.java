/*
 * Maps rows of the flow_states table, each holding a required name, klass and path, to FlowState
 * objects. The static finders put their criteria into a params map and pass it, with TABLE_NAME
 * and a projection, to the inherited findByParams. createFromRowSet or createAllFromRowSet then
 * reads the returned DbRowSet, making each object through getEmptyInstance and filling it through
 * initFromRowSet. Writes go the other way: DbOperation objects are handed to DbHelper, most of
 * them together with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.FlowState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFlowState extends BaseModel {

/* Table creation/deletion SQL */

    public static final String CREATE_SQL =
            "CREATE TABLE flow_states (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "name TEXT NOT NULL, " +
                    "klass TEXT NOT NULL, " +
                    "path TEXT NOT NULL" +
                    ");";

    /**
     * DROP_SQL removes the table and succeeds when it is absent, while DELETE_SQL clears its rows
     * and keeps the schema. In CREATE_SQL above every column except the AUTOINCREMENT key is NOT
     * NULL, so an insert must supply name, klass and path; SQLite's AUTOINCREMENT also keeps _id
     * values from being reused after deletes.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS flow_states;";
    public static final String DELETE_SQL = "DELETE FROM flow_states;";

/* Table metadata */

    public static final String TABLE_NAME = "flow_states";

/* Columns and projection */

    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_KLASS = "klass";
    public static final String COL_PATH = "path";

    /**
     * Every overload that takes no projection uses this default column list, whose order matches
     * CREATE_SQL.
     */
    public static final String[] PROJECTION = {
            COL_ID,
            COL_NAME,
            COL_KLASS,
            COL_PATH,
    };

    /**
     * Keyed by bare column name and filled by the static block below, for example "name" maps to
     * "flow_states.name AS name". The alias keeps the bare name in results, which is the name
     * initFromRowSet compares against.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

/* Fully-qualified columns */

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
    public static final String Q_COL_KLASS = TABLE_NAME + "." + COL_KLASS;
    public static final String Q_COL_PATH = TABLE_NAME + "." + COL_PATH;

    static {
// Populate the projection map with mappings between qualified and unqualified column names
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_KLASS, Q_COL_KLASS + " AS " + COL_KLASS);
        PROJECTION_MAP.put(COL_PATH, Q_COL_PATH + " AS " + COL_PATH);
    }

/* Fields */

    public long id;
    public String name;
    public String klass;
    public String path;

/* Field accessors */

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKlass() {
        return klass;
    }

    public void setKlass(String klass) {
        this.klass = klass;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

/* Find methods */

    public static FlowState findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * The id goes into a fresh map under the key "id", and whatever findByParams returns for it is
     * passed back unchanged.
     */
    public static FlowState findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    /**
     * The row set argument is not read; each call returns a new FlowState whose fields hold Java
     * defaults.
     */
    public static FlowState getEmptyInstance(DbRowSet rowSet) {
        return new FlowState();
    }

/* Params-based queries */

    public static FlowState findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null row set from the inherited query yields null. Any other row set is converted and then
     * closed, because the one-argument createFromRowSet passes close=true.
     */
    public static FlowState findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<FlowState> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Every row becomes a list element. Only a null row set gives null; a row set with no rows
     * gives an empty list.
     */
    public static List<FlowState> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Nothing here converts the row set or calls cleanup on it, so closing it is left to the
     * caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

/* Row set conversion methods */

    public static FlowState createFromRowSet(DbRowSet rowSet, boolean close) {
        // Walks every row and overwrites instance on each pass, so with three rows the result
        // holds the third row's values. With no rows the loop never runs and null is returned.
        // cleanup runs after reading and only when close is true.
        FlowState instance = null;

        // Resets the cursor, so a row set that was already read elsewhere is still read from its
        // start.
        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            instance = FlowState.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (close) {
            rowSet.cleanup();
        }

        return instance;
    }

    public static FlowState createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<FlowState> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one fresh object per row in cursor order, so the list size equals the row count.
     */
    public static List<FlowState> createAllFromRowSet(DbRowSet rowSet, boolean close) {
        List<FlowState> instances = new ArrayList<FlowState>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            FlowState instance = FlowState.getEmptyInstance(rowSet);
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
        // The whole list goes to DbHelper with TABLE_NAME, and any exception the helper throws
        // propagates unchanged.
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

/* Operation processing methods */

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * The helper receives only the operation, without TABLE_NAME, and its long result is returned
     * as is.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

/* Instance methods */

    public void initFromRowSet(DbRowSet rowSet) {
        // Only columns present in the row set are copied. A projection of {COL_ID, COL_NAME} fills
        // id and name and leaves klass and path null on a fresh instance. Names must match
        // exactly, so a qualified name such as "flow_states.name" is ignored.
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);

            } else if (columnName.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);

            } else if (columnName.equals(COL_KLASS)) {
                klass = rowSet.getString(COL_KLASS);

            } else if (columnName.equals(COL_PATH)) {
                path = rowSet.getString(COL_PATH);
            }
        }
    }

}
