/*
 * Defines the sync_results table (DDL strings, plain and table-qualified column names, the default
 * projection) and maps its rows onto ZSyncResult objects. Lookups build a parameter map and pass
 * it, with the table name and a projection, to the inherited findByParams; the returned DbRowSet
 * is turned into one model or a list by createFromRowSet or createAllFromRowSet. Those helpers
 * create each instance through ZSyncResult.getEmptyInstance and fill it with initFromRowSet.
 * Writes are handed to DbHelper with TABLE_NAME attached. The row-set helpers close the row set
 * unless told not to, and then the caller owns its cleanup.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZSyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every static finder here returns ZSyncResult rather than this base type, so callers always
 * receive the subclass.
 */
public class BaseZSyncResult extends BaseModel {

    // table name
    public static final String TABLE_NAME = "sync_results";

    // completely delete the table
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    // create the table
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sync_type TEXT NOT NULL, args_json TEXT, download_count INTEGER, start TEXT NOT NULL, finish TEXT NOT NULL, last_updated_record_time TEXT, exception TEXT);";

    // delete everything from the table
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME +  ";";


    // column names (for selections and projections)

    public static final String COL_ID = "_id";
    /**
     * These names must match CREATE_SQL; sync_type, start and finish are NOT NULL there, so an
     * insert has to supply all three.
     */
    public static final String COL_SYNC_TYPE = "sync_type";
    public static final String COL_ARGS_JSON = "args_json";
    public static final String COL_DOWNLOAD_COUNT = "download_count";
    public static final String COL_START = "start";
    public static final String COL_FINISH = "finish";
    public static final String COL_LAST_UPDATED_RECORD_TIME = "last_updated_record_time";
    public static final String COL_EXCEPTION = "exception";


    // qualified column names (for use when there's risk of ambiguity)

    public static final String Q_COL_ID = TABLE_NAME + "._id";
    /**
     * Prefixing the table name keeps a column unambiguous when the query joins another table that
     * also has, for example, an _id column.
     */
    public static final String Q_COL_SYNC_TYPE = TABLE_NAME + ".sync_type";
    public static final String Q_COL_ARGS_JSON = TABLE_NAME + ".args_json";
    public static final String Q_COL_DOWNLOAD_COUNT = TABLE_NAME + ".download_count";
    public static final String Q_COL_START = TABLE_NAME + ".start";
    public static final String Q_COL_FINISH = TABLE_NAME + ".finish";
    public static final String Q_COL_LAST_UPDATED_RECORD_TIME = TABLE_NAME + ".last_updated_record_time";
    public static final String Q_COL_EXCEPTION = TABLE_NAME + ".exception";


    // projection
    public static final String[] PROJECTION = {COL_ID, COL_SYNC_TYPE, COL_ARGS_JSON, COL_DOWNLOAD_COUNT, COL_START, COL_FINISH, COL_LAST_UPDATED_RECORD_TIME, COL_EXCEPTION};


    // columns attrs
    public long id;
    /**
     * Fields are only assigned for columns present in the row set, so any other field keeps its
     * Java default (0 or null).
     */
    public String syncType;
    public String argsJson;
    public int downloadCount;
    public String start;
    public String finish;
    public String lastUpdatedRecordTime;
    public String exception;


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


    public String getSyncType() {
        return syncType;
    }


    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }


    public String getArgsJson() {
        return argsJson;
    }


    public void setArgsJson(String argsJson) {
        this.argsJson = argsJson;
    }


    public int getDownloadCount() {
        return downloadCount;
    }


    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }


    public String getStart() {
        return start;
    }


    public void setStart(String start) {
        this.start = start;
    }


    public String getFinish() {
        return finish;
    }


    public void setFinish(String finish) {
        this.finish = finish;
    }


    public String getLastUpdatedRecordTime() {
        return lastUpdatedRecordTime;
    }


    public void setLastUpdatedRecordTime(String lastUpdatedRecordTime) {
        this.lastUpdatedRecordTime = lastUpdatedRecordTime;
    }


    public String getException() {
        return exception;
    }


    public void setException(String exception) {
        this.exception = exception;
    }


    /**
     * Maps each bare column name to a qualified alias, so a joined query still returns unqualified
     * result names; for example "start" maps to "sync_results.start AS start".
     */
    public static final Map<String,String> PROJECTION_MAP = new HashMap<>();


    static {

        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_SYNC_TYPE, Q_COL_SYNC_TYPE + " AS " + COL_SYNC_TYPE);
        PROJECTION_MAP.put(COL_ARGS_JSON, Q_COL_ARGS_JSON + " AS " + COL_ARGS_JSON);
        PROJECTION_MAP.put(COL_DOWNLOAD_COUNT, Q_COL_DOWNLOAD_COUNT + " AS " + COL_DOWNLOAD_COUNT);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
        PROJECTION_MAP.put(COL_LAST_UPDATED_RECORD_TIME, Q_COL_LAST_UPDATED_RECORD_TIME + " AS " + COL_LAST_UPDATED_RECORD_TIME);
        PROJECTION_MAP.put(COL_EXCEPTION, Q_COL_EXCEPTION + " AS " + COL_EXCEPTION);
    }


    public static ZSyncResult findById(DbHelper db, long id) {
        return findById(db, PROJECTION, id);
    }


    /**
     * Wraps the id in a one-entry map under the key "id" and returns whatever findByParams yields
     * for it, which is null when no row set comes back.
     */
    public static ZSyncResult findById(DbHelper db, String[] projection, long id) {
        Map<String, Object> ps = new HashMap<>();
        ps.put("id", id);

        return findByParams(db, projection, ps);
    }


    /**
     * The row set is not read, so every call gives a fresh, unfilled ZSyncResult; callers go
     * through ZSyncResult.getEmptyInstance, so a same-named static declared there would hide this
     * one.
     */
    public static ZSyncResult getEmptyInstance(DbRowSet rs) {
        return new ZSyncResult();
    }


    public static ZSyncResult findByParams(DbHelper db, Map<String,Object> ps) {
        return findByParams(db, PROJECTION, ps);
    }


    /**
     * A null row set gives null; otherwise the row set is converted and then closed, because
     * createFromRowSet closes it by default.
     */
    public static ZSyncResult findByParams(DbHelper db, String[] projection, Map<String,Object> ps) {

        DbRowSet rs = findByParams(db, TABLE_NAME, projection, ps);

        return (rs == null) ? null : createFromRowSet(rs);
    }


    public static List<ZSyncResult> findAllByParams(DbHelper db, Map<String,Object> ps) {
        return findAllByParams(db, PROJECTION, ps);
    }


    /**
     * A null row set gives a null list rather than an empty one, while a row set with no rows
     * gives an empty list.
     */
    public static List<ZSyncResult> findAllByParams(DbHelper db, String[] projection, Map<String,Object> ps) {

        DbRowSet rs = findByParams(db, TABLE_NAME, projection, ps);

        return (rs == null) ? null : createAllFromRowSet(rs);
    }


    public static DbRowSet findRowSetByParams(DbHelper db, Map<String,Object> ps) {
        return findRowSetByParams(db, PROJECTION, ps);
    }

    /**
     * Returns the row set still open, so the caller must call cleanup on it.
     */
    public static DbRowSet findRowSetByParams(DbHelper db, String[] projection, Map<String,Object> ps) {
        return findByParams(db, TABLE_NAME, projection, ps);
    }


    public static ZSyncResult createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }


    /**
     * The loop visits every row and replaces m each time, so with three matching rows the third
     * one is returned, and with no rows the result is null.
     */
    public static ZSyncResult createFromRowSet(DbRowSet rs, boolean shouldCloseRs) {

        ZSyncResult m = null;

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            m = ZSyncResult.getEmptyInstance(rs);
            m.initFromRowSet(rs);
        }

        // The row set is closed only when asked; passing false lets the caller keep reading it
        // afterwards.
        if(shouldCloseRs) rs.cleanup();

        return m;
    }


    public static List<ZSyncResult> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }


    /**
     * Builds one model per row, in the row set's order.
     */
    public static List<ZSyncResult> createAllFromRowSet(DbRowSet rs, boolean shouldCloseRs) {

        List<ZSyncResult> ms = new ArrayList<>();

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {

            ZSyncResult m = ZSyncResult.getEmptyInstance(rs);
            m.initFromRowSet(rs);

            ms.add(m);
        }

        if(shouldCloseRs) rs.cleanup();

        return ms;
    }


    /**
     * Every operation in the batch is run against sync_results, because the table name is supplied
     * here.
     */
    public static void batchProcess(DbHelper driver, List<DbOperation> ops) throws Exception {
        driver.batchProcess(ops, TABLE_NAME);
    }


    public static void processOperation(DbHelper driver, DbOperation op) throws Exception {
        driver.processOperation(op, TABLE_NAME);
    }


    /**
     * Unlike the other two write helpers, this one passes no table name; it returns the long that
     * the driver reports for the insert.
     */
    public static long processInsertOperation(DbHelper driver, DbOperation op) throws Exception {
        return driver.processInsertOperation(op);
    }


    /**
     * Only columns present in the row set are copied, so with a projection of {_id, start}, only
     * id and start change, and columns this class does not know are ignored.
     */
    public void initFromRowSet(DbRowSet rs) {

        for(String col : rs.getColumnNames()) {

            if(col.equals(COL_ID))
                id = rs.getLong(COL_ID);

            else if(col.equals(COL_SYNC_TYPE))
                syncType = rs.getString(COL_SYNC_TYPE);

            else if(col.equals(COL_ARGS_JSON))
                argsJson = rs.getString(COL_ARGS_JSON);

            else if(col.equals(COL_DOWNLOAD_COUNT))
                downloadCount = rs.getInt(COL_DOWNLOAD_COUNT);

            else if(col.equals(COL_START))
                start = rs.getString(COL_START);

            else if(col.equals(COL_FINISH))
                finish = rs.getString(COL_FINISH);

            else if(col.equals(COL_LAST_UPDATED_RECORD_TIME))
                lastUpdatedRecordTime = rs.getString(COL_LAST_UPDATED_RECORD_TIME);

            else if(col.equals(COL_EXCEPTION))
                exception = rs.getString(COL_EXCEPTION);
        }
    }
}
