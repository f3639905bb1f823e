/*
 * Maps rows of the recommendations table to Recommendation objects. The static strings describe
 * the table: its schema statements, bare and table-qualified column names, and a default
 * projection. The finders pass a projection and a parameter map to the inherited four-argument
 * findByParams, then turn the returned DbRowSet into one object or a list through the create
 * methods. Each object is filled by initFromRowSet, and the create methods clean up the row set
 * unless told not to. Writes are handed to DbHelper, mostly with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Recommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRecommendation extends BaseModel {

    /**
     * Used in the schema strings and qualified names, and passed to every finder and to the batch
     * and single-operation helpers, so changing it changes all of them.
     */
    public static final String TABLE_NAME = "recommendations";

    public static final String COL_ID = "_id";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TARGET_TYPE_ID = "target_type_id";
    public static final String COL_WEIGHT = "weight";
    public static final String COL_CURRENT_STATE = "current_state";
    public static final String COL_REVIEWED_STATE = "reviewed_state";
    public static final String COL_REVIEWED_INVERSE_STATE = "reviewed_inverse_state";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String COL_REASON = "reason";

    /**
     * Qualified form, e.g. "recommendations._id", lets a query name a column unambiguously when a
     * joined table has a column of the same name such as _id.
     */
    public static final String Q_COL_ID = TABLE_NAME +"."+ COL_ID;
    public static final String Q_COL_FROM_ID = TABLE_NAME +"."+ COL_FROM_ID;
    public static final String Q_COL_FROM_TYPE_ID = TABLE_NAME +"."+ COL_FROM_TYPE_ID;
    public static final String Q_COL_TARGET_ID = TABLE_NAME +"."+ COL_TARGET_ID;
    public static final String Q_COL_TARGET_TYPE_ID = TABLE_NAME +"."+ COL_TARGET_TYPE_ID;
    public static final String Q_COL_WEIGHT = TABLE_NAME +"."+ COL_WEIGHT;
    public static final String Q_COL_CURRENT_STATE = TABLE_NAME +"."+ COL_CURRENT_STATE;
    public static final String Q_COL_REVIEWED_STATE = TABLE_NAME +"."+ COL_REVIEWED_STATE;
    public static final String Q_COL_REVIEWED_INVERSE_STATE = TABLE_NAME +"."+ COL_REVIEWED_INVERSE_STATE;
    public static final String Q_COL_UPDATED_ON = TABLE_NAME +"."+ COL_UPDATED_ON;
    public static final String Q_COL_REASON = TABLE_NAME +"."+ COL_REASON;

    /**
     * _id is an auto-incremented integer key. reviewed_inverse_state and reason are the only
     * nullable columns, so an insert must supply the other eight. updated_on is stored as TEXT and
     * read back as a String.
     */
    public static final String CREATE_SQL = "CREATE TABLE "+ TABLE_NAME +" ("+ COL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ COL_FROM_ID +" INTEGER NOT NULL, "+ COL_FROM_TYPE_ID +" INTEGER NOT NULL, "+ COL_TARGET_ID +" INTEGER NOT NULL, "+ COL_TARGET_TYPE_ID +" INTEGER NOT NULL, "+ COL_WEIGHT +" INTEGER NOT NULL, "+ COL_CURRENT_STATE +" TEXT NOT NULL, "+ COL_REVIEWED_STATE +" TEXT NOT NULL, "+ COL_REVIEWED_INVERSE_STATE +" TEXT, "+ COL_UPDATED_ON +" TEXT NOT NULL, "+ COL_REASON +" TEXT);";

    /**
     * Removes the table itself and does not fail if it is absent; DELETE_SQL below empties the
     * rows but keeps the table.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS "+ TABLE_NAME +";";

    public static final String DELETE_SQL = "DELETE FROM "+ TABLE_NAME +";";

    /**
     * Default column list for every finder overload that takes no projection. Order does not
     * matter for reading, because initFromRowSet matches columns by name.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_FROM_ID,
            COL_FROM_TYPE_ID,
            COL_TARGET_ID,
            COL_TARGET_TYPE_ID,
            COL_WEIGHT,
            COL_CURRENT_STATE,
            COL_REVIEWED_STATE,
            COL_REVIEWED_INVERSE_STATE,
            COL_UPDATED_ON,
            COL_REASON
    };

    /**
     * Maps each bare column name to "table.column AS column", e.g. weight to
     * "recommendations.weight AS weight". The alias keeps the bare name in the result, which is
     * the form initFromRowSet compares against. It is filled once in the static block below.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID +" AS "+ COL_ID);
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID +" AS "+ COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID +" AS "+ COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID +" AS "+ COL_TARGET_ID);
        PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID +" AS "+ COL_TARGET_TYPE_ID);
        PROJECTION_MAP.put(COL_WEIGHT, Q_COL_WEIGHT +" AS "+ COL_WEIGHT);
        PROJECTION_MAP.put(COL_CURRENT_STATE, Q_COL_CURRENT_STATE +" AS "+ COL_CURRENT_STATE);
        PROJECTION_MAP.put(COL_REVIEWED_STATE, Q_COL_REVIEWED_STATE +" AS "+ COL_REVIEWED_STATE);
        PROJECTION_MAP.put(COL_REVIEWED_INVERSE_STATE, Q_COL_REVIEWED_INVERSE_STATE +" AS "+ COL_REVIEWED_INVERSE_STATE);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON +" AS "+ COL_UPDATED_ON);
        PROJECTION_MAP.put(COL_REASON, Q_COL_REASON +" AS "+ COL_REASON);

    }

    /**
     * Public fields mirror the columns one to one. A field whose column is missing from the row
     * set keeps its Java default, 0 or null.
     */
    public long id;
    public long fromId;
    public int fromTypeId;
    public long targetId;
    public int targetTypeId;
    public int weight;
    public String currentState;
    public String reviewedState;
    public String reviewedInverseState;
    public String updatedOn;
    public String reason;

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getReviewedState() {
        return reviewedState;
    }

    public void setReviewedState(String reviewedState) {
        this.reviewedState = reviewedState;
    }

    public String getReviewedInverseState() {
        return reviewedInverseState;
    }

    public void setReviewedInverseState(String reviewedInverseState) {
        this.reviewedInverseState = reviewedInverseState;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Finders
    ///////////////////////////////////////////////////////////////////////////

    public static Recommendation findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Recommendation findById(DbHelper dbHelper, String[] projection, long id) {
        // Puts the id into a one-entry parameter map under the key "id", so a lookup by id follows
        // the same path as any other parameter query.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    public static Recommendation findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Recommendation findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // A null row set gives null rather than an empty object; otherwise createFromRowSet
        // converts it and cleans it up.
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Recommendation> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Recommendation> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // A null row set gives null, but a row set with no rows gives an empty list, so callers
        // must handle both.
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // Returns the row set unconverted; nothing on this path calls cleanup, so the caller must
        // do it.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * The row set argument is not read. The create methods call this through Recommendation, so a
     * static method of this name declared there would be used instead.
     */
    public static Recommendation getEmptyInstance(DbRowSet rowSet) {
        return new Recommendation();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Create From RowSet
    ///////////////////////////////////////////////////////////////////////////

    public static Recommendation createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static Recommendation createFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Recommendation obj = null;
        // Walks every row and replaces obj each time, so the result is built from the last row.
        // For example, three matching rows yield the object for the third. With zero rows the loop
        // body never runs and null is returned.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Recommendation.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // Pass false to keep the row set open for further reads; the caller then owns the cleanup.
        if (closeRowSet) {
            rowSet.cleanup();
        }
        return obj;
    }

    public static List<Recommendation> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Recommendation> createAllFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Recommendation obj;
        List<Recommendation> objs = new ArrayList<Recommendation>();
        // Builds one new instance per row, in row-set order; zero rows give an empty list, never
        // null.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Recommendation.getEmptyInstance(rowSet);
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
        // Any exception from DbHelper propagates to the caller unchanged.
        dbHelper.batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        dbHelper.processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        // Unlike the two methods above, no table name is passed. The long returned is whatever
        // DbHelper.processInsertOperation gives for the operation.
        return dbHelper.processInsertOperation(dbOperation);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////////////////////////////////

    public void initFromRowSet(DbRowSet rowSet) {
        // Iterates only the columns actually in the row set, so a narrower projection leaves the
        // other fields untouched instead of failing. Column names that match no constant are
        // skipped.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_FROM_ID)) {
                fromId = rowSet.getLong(COL_FROM_ID);
            } else if (colName.equals(COL_FROM_TYPE_ID)) {
                // Type ids are read as int and the other ids as long, matching the field types.
                fromTypeId = rowSet.getInt(COL_FROM_TYPE_ID);
            } else if (colName.equals(COL_TARGET_ID)) {
                targetId = rowSet.getLong(COL_TARGET_ID);
            } else if (colName.equals(COL_TARGET_TYPE_ID)) {
                targetTypeId = rowSet.getInt(COL_TARGET_TYPE_ID);
            } else if (colName.equals(COL_WEIGHT)) {
                weight = rowSet.getInt(COL_WEIGHT);
            } else if (colName.equals(COL_CURRENT_STATE)) {
                currentState = rowSet.getString(COL_CURRENT_STATE);
            } else if (colName.equals(COL_REVIEWED_STATE)) {
                reviewedState = rowSet.getString(COL_REVIEWED_STATE);
            } else if (colName.equals(COL_REVIEWED_INVERSE_STATE)) {
                reviewedInverseState = rowSet.getString(COL_REVIEWED_INVERSE_STATE);
            } else if (colName.equals(COL_UPDATED_ON)) {
                updatedOn = rowSet.getString(COL_UPDATED_ON);
            } else if (colName.equals(COL_REASON)) {
                reason = rowSet.getString(COL_REASON);
            }
        }
    }

}
