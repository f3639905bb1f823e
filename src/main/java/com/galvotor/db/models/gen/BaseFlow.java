/*
 * Maps rows of the flows table, each holding a name and a default state id, to Flow objects.
 * Static strings supply the table's create, drop and delete SQL and its bare, aliased and
 * qualified column names. Finders hand TABLE_NAME and a projection to the inherited findByParams
 * and convert the returned DbRowSet into one Flow or a list, creating each instance with
 * Flow.getEmptyInstance and filling it with initFromRowSet. Operations go to DbHelper, mostly
 * tagged with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFlow extends BaseModel {

    /* create and drop table sql */

    public static final String TABLE_NAME = "flows";

    /**
     * default_state_id is NOT NULL, so every insert must supply it; name is required but not
     * unique, so two flows may share a name.
     */
    public static final String CREATE_SQL = "CREATE TABLE flows (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, default_state_id INTEGER NOT NULL);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS flows;";

    public static final String DELETE_SQL = "DELETE FROM flows;";

    /* column names and projection for queries */

    public static final String[] PROJECTION = new String[] { "_id", "name", "default_state_id" };

    public static final String COL_ID = "_id";

    public static final String COL_NAME = "name";

    public static final String COL_DEFAULT_STATE_ID = "default_state_id";

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        // The AS aliases keep result column names equal to the bare COL_ constants, which
        // initFromRowSet matches with equals.
        PROJECTION_MAP.put(COL_ID, TABLE_NAME + "." + COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, TABLE_NAME + "." + COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_DEFAULT_STATE_ID, TABLE_NAME + "." + COL_DEFAULT_STATE_ID + " AS " + COL_DEFAULT_STATE_ID);
    }

    /* fully qualified column names for use in queries */

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;

    public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;

    public static final String Q_COL_DEFAULT_STATE_ID = TABLE_NAME + "." + COL_DEFAULT_STATE_ID;

    /* field declarations and accessors */

    public long id;

    public String name;

    public long defaultStateId;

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

    public long getDefaultStateId() {
        return defaultStateId;
    }

    public void setDefaultStateId(long defaultStateId) {
        this.defaultStateId = defaultStateId;
    }

    /* finders */

    public static Flow findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Flow findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is "id", and the value is boxed to a Long.
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static Flow getEmptyInstance(DbRowSet rs) {
        return new Flow();
    }

    public static Flow findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Flow findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // Null from the inherited finder passes through as null; a non-null row set is read and
        // then cleaned up.
        return rs != null ? createFromRowSet(rs) : null;
    }

    public static List<Flow> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Flow> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // An empty row set yields an empty list, while a null row set yields null.
        return rs != null ? createAllFromRowSet(rs) : null;
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // The raw row set is returned unread and not cleaned up, so the caller must release it.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static Flow createFromRowSet(DbRowSet rs, boolean recycle) {
        Flow model = null;

        // Each row replaces the previous model, so with rows A and B the Flow built from B is
        // returned, and with no rows the result stays null.
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            // Static dispatch through Flow means a getEmptyInstance declared in Flow takes
            // precedence over this class's version.
            model = Flow.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            rs.moveToNext();
        }

        if (recycle) {
            rs.cleanup();
        }
        return model;
    }

    public static Flow createFromRowSet(DbRowSet rs) {
        // Defaults to cleanup, so the row set must not be reused after this call.
        return createFromRowSet(rs, true);
    }

    public static List<Flow> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    public static List<Flow> createAllFromRowSet(DbRowSet rs, boolean recycle) {
        List<Flow> models = new ArrayList<Flow>();
        Flow model;

        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            model = Flow.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            models.add(model);

            rs.moveToNext();
        }

        if (recycle) {
            rs.cleanup();
        }
        return models;
    }

    /* utilities */

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        // Any exception from DbHelper propagates to the caller, since nothing here catches it.
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        // No table name is passed here, unlike batchProcess and processOperation.
        return dbHelper.processInsertOperation(op);
    }

    /* instance methods */

    public void initFromRowSet(DbRowSet rs) {
        // Columns absent from the row set leave their fields untouched; an unrecognised column
        // name is ignored.
        for (String col : rs.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rs.getLong(COL_ID);
            } else if (col.equals(COL_NAME)) {
                name = rs.getString(COL_NAME);
            } else if (col.equals(COL_DEFAULT_STATE_ID)) {
                // Read as a long to match the NOT NULL INTEGER column.
                defaultStateId = rs.getLong(COL_DEFAULT_STATE_ID);
            }
        }
    }

}
