/*
 * Records each sync run as a row in sync_results and reads back the last updated record time that
 * later syncs compare against. A run is built from AppConfig with a sync type and an argument map
 * that is stored as JSON, then inserted by save(). When the session has an exhibitor id, both the
 * writer and the AppConfig reader add "_" plus that id to the sync type, so each exhibitor keeps
 * its own sync history.
 */
package com.galvotor.db.models;

import com.google.gson.Gson;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseZSyncResult;

import java.util.HashMap;
import java.util.Map;

public class ZSyncResult extends BaseZSyncResult {
    /**
     * Start time that a first sync can use.
     */
    public static final String FIRST_SYNC_UPDATED_TIME = "2001-01-01T00:00:00.000000Z";
    /**
     * Returned by getLastUpdatedRecordTime whenever no usable stored time is found, including
     * after a query error.
     */
    public static final String DEFAULT_LAST_UPDATED_TIME = "2002-01-01T00:00:00.000000Z";


    private long mId;
    private String mSyncType;
    private String mArgsJson;
    private int mDownloadCount;
    private String mStart;
    private String mFinish;
    private String mLastUpdatedRecordTime;
    private String mException;
    /**
     * In-memory copy of the arguments; only mArgsJson is written to the database.
     */
    private HashMap<String, String> mArgs;
    /**
     * Set only by the three-argument constructor, which save() depends on; an instance from the
     * no-argument constructor has no helper to save with.
     */
    private DbHelper dbHelper;
    private Long exhibitorId;

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public void setId(long Id) {
        mId = Id;
    }

    @Override
    public String getSyncType() {
        return mSyncType;
    }

    @Override
    public void setSyncType(String syncType) {
        mSyncType = syncType;
    }

    @Override
    public String getArgsJson() {
        return mArgsJson;
    }

    @Override
    public void setArgsJson(String argsJson) {
        mArgsJson = argsJson;
    }

    @Override
    public int getDownloadCount() {
        return mDownloadCount;
    }

    @Override
    public void setDownloadCount(int downloadCount) {
        mDownloadCount = downloadCount;
    }

    @Override
    public String getStart() {
        return mStart;
    }

    @Override
    public void setStart(String start) {
        mStart = start;
    }

    @Override
    public String getFinish() {
        return mFinish;
    }

    @Override
    public void setFinish(String finish) {
        mFinish = finish;
    }

    @Override
    public String getLastUpdatedRecordTime() {
        return mLastUpdatedRecordTime;
    }

    @Override
    public void setLastUpdatedRecordTime(String lastUpdatedRecordTime) {
        mLastUpdatedRecordTime = lastUpdatedRecordTime;
    }

    @Override
    public String getException() {
        return mException;
    }

    @Override
    public void setException(String exception) {
        mException = exception;
    }

    public HashMap<String, String> getArgs() {
        return mArgs;
    }
    public void setArgs(HashMap<String, String> args) {
        mArgs = args;
    }

    public Long getExhibitorId() {
        return exhibitorId;
    }
    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public ZSyncResult(){
        super();
    }

    /**
     * The exhibitor id is taken from the session at construction, so the suffix save() adds
     * reflects the session at that moment.
     */
    public ZSyncResult(AppConfig config, String syncType, HashMap<String, String> args) {
        this.dbHelper = config.getDbHelper();
        this.exhibitorId = config.getSession().getExhibitorId();
        mArgs = args;
        setSyncType(syncType);
        // Gson serializes the map as given, so a null map is stored as its JSON form and not as a
        // database NULL.
        setArgsJson(new Gson().toJson(args));
    }

    public void save() throws Exception {
        ColumnValues cv = dbHelper.newColumnValues();

        // The suffix is added only when both exhibitor id and sync type are present; type
        // "SyncMenuItemsJob" with exhibitor 42 is stored as "SyncMenuItemsJob_42".
        if(this.exhibitorId != null && !StringUtils.isEmpty(mSyncType)) {
            mSyncType = mSyncType + "_" + this.exhibitorId;
        }
        cv.put("sync_type", mSyncType);
        cv.put("args_json", mArgsJson);
        cv.put("download_count", mDownloadCount);
        cv.put("start", mStart);
        cv.put("finish", mFinish);
        cv.put("exception", mException);

        // An empty or null time is stored as SQL NULL, so readers fall back to the default instead
        // of seeing an empty string.
        if(StringUtils.isEmpty(getLastUpdatedRecordTime())) {
            cv.putNull("last_updated_record_time");
        } else {
            cv.put("last_updated_record_time", getLastUpdatedRecordTime());
        }

        // Each save inserts a new row, so sync_results keeps a history rather than one row per
        // type.
        DbOperation op = DbOperation.newInsert("sync_results");
        op.setColumnValues(cv);

        processOperation(dbHelper, op);
    }

    public static String getLastUpdatedRecordTime(DbHelper db, String syncType) {
        String t = null;

        String[] projection = new String[] {"last_updated_record_time"};
        Map<String, Object> params = new HashMap<>();
        params.put("sync_type", syncType);
        // The most_recent flag is handed to the query layer, which is expected to narrow the
        // result set.
        params.put("most_recent", "true");

        DbRowSet rowSet = null;

        try {
            rowSet = db.query("sync_results", projection, params);

            if(rowSet != null) {
                if(rowSet.getCount() > 0) {
                    rowSet.moveToFirst();
                    // If several rows come back, the loop keeps the value from the last row
                    // visited.
                    while(!rowSet.isAfterLast()) {
                        t = rowSet.getString("last_updated_record_time");
                        rowSet.moveToNext();
                    }
                }

                rowSet.cleanup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(StringUtils.isEmpty(t)) {
            t = DEFAULT_LAST_UPDATED_TIME;
        }

        return t;
    }

    /**
     * Builds the same key that save() writes: the class simple name, plus "_" and the exhibitor id
     * when the session has one.
     */
    public static String getLastUpdatedRecordTime(AppConfig config, Class syncClass) {
        Long exhibitorId = config.getSession().getExhibitorId();
        String syncName = syncClass.getSimpleName();

        if(exhibitorId != null) {
            syncName = syncName + "_" + exhibitorId;
        }

        return getLastUpdatedRecordTime(config.getDbHelper(), syncName);
    }
}
