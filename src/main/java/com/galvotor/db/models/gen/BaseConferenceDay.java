/*
 * Maps rows of the conference_days table, one per conference and day, to ConferenceDay objects,
 * following the same pattern as BaseConference. The finders get a row set from the inherited
 * findByParams, and createFromRowSet or createAllFromRowSet turn its rows into objects filled by
 * initFromRowSet. The class also carries a timezone that this table does not store; PROJECTION_MAP
 * supplies it from conferences.timezone under the name timezone, for queries that join the two
 * tables.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ConferenceDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseConferenceDay extends BaseModel {
    public static final String TABLE_NAME = "conference_days";

    public static final String COL_ID = "_id";
    public static final String COL_CONFERENCE_ID = "conference_id";
    public static final String COL_DAY = "day";
    /**
     * Alias only: conference_days has no such column, which is why it appears in neither
     * CREATE_SQL nor PROJECTION.
     */
    public static final String A_COL_TIMEZONE = "timezone";

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_CONFERENCE_ID = TABLE_NAME + "." + COL_CONFERENCE_ID;
    public static final String Q_COL_DAY = TABLE_NAME + "." + COL_DAY;

    /**
     * The UNIQUE pair allows at most one row per conference_id and day. Inserting a second row
     * with the same pair breaks the constraint, while the same day under another conference is
     * accepted. conference_id has no foreign key, so the database does not check that the
     * conference exists.
     */
    public static final String CREATE_SQL = "" +
            "CREATE TABLE " + TABLE_NAME + " (" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_CONFERENCE_ID + " INTEGER NOT NULL, " +
                COL_DAY + " TEXT NOT NULL, " +
                "UNIQUE(" + COL_CONFERENCE_ID + ", " + COL_DAY + ")" +
            ");";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Lists only the three stored columns, so the default finders leave timezone null.
     */
    public static final String[] PROJECTION = {
         COL_ID, COL_CONFERENCE_ID, COL_DAY
    };

    /**
     * The timezone entry names a column of the conferences table, so a query that uses it must
     * join conferences for that term to resolve.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_CONFERENCE_ID, Q_COL_CONFERENCE_ID + " AS " + COL_CONFERENCE_ID);
        PROJECTION_MAP.put(COL_DAY, Q_COL_DAY + " AS " + COL_DAY);
        PROJECTION_MAP.put(A_COL_TIMEZONE, BaseConference.Q_COL_TIMEZONE + " AS " + A_COL_TIMEZONE);
    }

    public long id;
    public long conferenceId;
    public String day;
    /**
     * Filled only when the row set has a timezone column, and that column comes from a join with
     * conferences.
     */
    public String timezone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public static ConferenceDay findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static ConferenceDay findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> whereArgs = new HashMap<String, Object>();
        whereArgs.put("id", id);

        return findByParams(dbHelper, projection, whereArgs);
    }

    public static ConferenceDay getEmptyInstance(DbRowSet rowSet) {
        return new ConferenceDay();
    }

    public static ConferenceDay findByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findByParams(dbHelper, PROJECTION, whereArgs);
    }

    public static ConferenceDay findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, whereArgs);

        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<ConferenceDay> findAllByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findAllByParams(dbHelper, PROJECTION, whereArgs);
    }

    public static List<ConferenceDay> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, whereArgs);

        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findRowSetByParams(dbHelper, PROJECTION, whereArgs);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        return findByParams(dbHelper, TABLE_NAME, projection, whereArgs);
    }

    /**
     * Keeps only the last row's object and returns null when there are no rows. The row set is
     * released only when cleanup is true.
     */
    public static ConferenceDay createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        ConferenceDay instance = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            instance = ConferenceDay.getEmptyInstance(rowSet);

            instance.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return instance;
    }

    public static ConferenceDay createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<ConferenceDay> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<ConferenceDay> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<ConferenceDay> objects = new ArrayList<ConferenceDay>();

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            ConferenceDay instance = ConferenceDay.getEmptyInstance(rowSet);

            instance.initFromRowSet(rowSet);

            objects.add(instance);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return objects;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Matches only the columns present in the row set, in whatever order the row set lists them;
     * any other column is skipped.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String col : rowSet.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            }
            else if (col.equals(COL_CONFERENCE_ID)) {
                conferenceId = rowSet.getLong(COL_CONFERENCE_ID);
            }
            else if (col.equals(COL_DAY)) {
                day = rowSet.getString(COL_DAY);
            }
            else if (col.equals(A_COL_TIMEZONE)) {
                timezone = rowSet.getString(A_COL_TIMEZONE);
            }
        }
    }

}
