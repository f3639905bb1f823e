/*
 * Maps rows of the sponsorships table, each holding a name and an integer position, to Sponsorship
 * objects. The static strings give the schema and the bare and qualified column names. The finders
 * pass a projection and parameter map to the inherited findByParams and convert the returned
 * DbRowSet through the create methods. Those methods fill each object with initFromRowSet and
 * clean up the row set by default. Writes are handed to DbHelper, mostly with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Sponsorship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSponsorship extends BaseModel {

    public static final String TABLE_NAME = "sponsorships";

    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_POSITION = "position";

    /**
     * Qualified names such as "sponsorships.position" keep a column unambiguous when another table
     * in the query has the same column name.
     */
    public static final String Q_COL_ID = TABLE_NAME +"."+ COL_ID;
    public static final String Q_COL_NAME = TABLE_NAME +"."+ COL_NAME;
    public static final String Q_COL_POSITION = TABLE_NAME +"."+ COL_POSITION;

    /**
     * Three columns: an auto-incremented _id and two required values, so an insert without name or
     * position violates the NOT NULL constraints.
     */
    public static final String CREATE_SQL = "CREATE TABLE "+ TABLE_NAME +" ("+ COL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ COL_NAME +" TEXT NOT NULL, "+ COL_POSITION +" INTEGER NOT NULL);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS "+ TABLE_NAME +";";

    /**
     * Empties the table but keeps its schema, unlike DROP_SQL above.
     */
    public static final String DELETE_SQL = "DELETE FROM "+ TABLE_NAME +";";

    /**
     * Default column list for finder overloads without a projection argument.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_NAME,
            COL_POSITION
    };

    /**
     * Each entry aliases the qualified column back to its bare name, e.g. position to
     * "sponsorships.position AS position". That bare name is the form initFromRowSet recognises.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID +" AS "+ COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME +" AS "+ COL_NAME);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION +" AS "+ COL_POSITION);

    }

    /**
     * A field whose column is missing from the row set keeps its Java default, 0 or null.
     */
    public long id;
    public String name;
    public int position;

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Finders
    ///////////////////////////////////////////////////////////////////////////

    public static Sponsorship findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Sponsorship findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes in under the key "id" and takes the generic parameter path.
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    public static Sponsorship findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Sponsorship findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null; otherwise the object is built and the row set is cleaned up.
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Sponsorship> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Sponsorship> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null, while a row set with no rows gives an empty list.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // Returns the raw row set, with no cleanup on this path; the caller must clean it up.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * The row set is not read. Callers invoke this through Sponsorship, so a static method of this
     * name declared there takes precedence.
     */
    public static Sponsorship getEmptyInstance(DbRowSet rowSet) {
        return new Sponsorship();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Create From RowSet
    ///////////////////////////////////////////////////////////////////////////

    public static Sponsorship createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static Sponsorship createFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Sponsorship obj = null;
        // Every row is visited and obj is replaced each time, so the last row wins. Zero rows
        // return null.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Sponsorship.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // With closeRowSet false, the row set stays open and the caller must clean it up.
        if (closeRowSet) {
            rowSet.cleanup();
        }
        return obj;
    }

    public static List<Sponsorship> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Sponsorship> createAllFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Sponsorship obj;
        List<Sponsorship> objs = new ArrayList<Sponsorship>();
        // Builds one instance per row, in order; zero rows give an empty list.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Sponsorship.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            objs.add(obj);
            rowSet.moveToNext();
        }
        if (closeRowSet) {
            rowSet.cleanup();
        }
        return objs;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Database Updates
    ///////////////////////////////////////////////////////////////////////////

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations) throws Exception {
        dbHelper.batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        dbHelper.processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        // No table name is passed here, unlike batchProcess and processOperation.
        return dbHelper.processInsertOperation(dbOperation);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////////////////////////////////

    public void initFromRowSet(DbRowSet rowSet) {
        // Only the columns present are read; unmatched names are ignored, and the fields of absent
        // columns are left as they were.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);
            } else if (colName.equals(COL_POSITION)) {
                position = rowSet.getInt(COL_POSITION);
            }
        }
    }

}
