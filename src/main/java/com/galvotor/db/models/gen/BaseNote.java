/*
 * Maps rows of the notes table to Note objects. The schema strings and column lists describe the
 * table. Each finder runs the inherited findByParams query, then createFromRowSet or
 * createAllFromRowSet turns the returned DbRowSet into Note instances by calling getEmptyInstance
 * and initFromRowSet for each row. batchProcess and processOperation pass operations to DbHelper
 * with TABLE_NAME, while processInsertOperation passes the operation alone.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNote extends BaseModel
{
    public static final String TABLE_NAME = "notes";

    public static final String
        COL_ID = "_id",
        COL_UPDATED_ON = "updated_on",
        COL_CONTENT = "content",
        COL_ABOUT_ID = "about_id",
        COL_ABOUT_TYPE_ID = "about_type_id";


    /**
     * Not a column of notes: it exists only when a query selects it through PROJECTION_MAP, and
     * initFromRowSet then copies it into aboutName.
     */
    public static final String
        A_COL_ABOUT_NAME = "about_name";

    public static final String
        Q_COL_ID = TABLE_NAME + "." + COL_ID,
        Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON,
        Q_COL_CONTENT = TABLE_NAME + "." + COL_CONTENT,
        Q_COL_ABOUT_ID = TABLE_NAME + "." + COL_ABOUT_ID,
        Q_COL_ABOUT_TYPE_ID = TABLE_NAME + "." + COL_ABOUT_TYPE_ID;

    /**
     * The UNIQUE pair permits at most one note per about_id and about_type_id combination, so a
     * second insert with the same pair violates the constraint; content is the only nullable data
     * column.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
            COL_UPDATED_ON + " TEXT NOT NULL, " + 
            COL_CONTENT + " TEXT, " + 
            COL_ABOUT_ID + " INTEGER NOT NULL, " + 
            COL_ABOUT_TYPE_ID + " INTEGER NOT NULL, " + 
            "UNIQUE(" + COL_ABOUT_ID + ", " + COL_ABOUT_TYPE_ID + ")" + 
        ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public static final String[] PROJECTION = new String[] {
        COL_ID,
        COL_UPDATED_ON,
        COL_CONTENT,
        COL_ABOUT_ID,
        COL_ABOUT_TYPE_ID
    };

    /**
     * Keys are bare column names and values are qualified AS expressions, e.g. COL_ID maps to
     * "notes._id AS _id", so result columns keep the plain names that initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
        PROJECTION_MAP.put(COL_CONTENT, Q_COL_CONTENT + " AS " + COL_CONTENT);
        PROJECTION_MAP.put(COL_ABOUT_ID, Q_COL_ABOUT_ID + " AS " + COL_ABOUT_ID);
        PROJECTION_MAP.put(COL_ABOUT_TYPE_ID, Q_COL_ABOUT_TYPE_ID + " AS " + COL_ABOUT_TYPE_ID);

        // The expression refers to about_items, so it resolves only in a query that includes that
        // table.
        PROJECTION_MAP.put(A_COL_ABOUT_NAME, "about_items.display_value AS " + A_COL_ABOUT_NAME);
    }

    public long id;
    public String updatedOn;
    public String content;
    public long aboutId;
    public int aboutTypeId;

    public String aboutName;

    public long getId() { return id; }
    public void setId(long value) { id = value; }

    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String value) { updatedOn = value; }

    public String getContent() { return content; }
    public void setContent(String value) { content = value; }

    public long getAboutId() { return aboutId; }
    public void setAboutId(long value) { aboutId = value; }

    public int getAboutTypeId() { return aboutTypeId; }
    public void setAboutTypeId(int value) { aboutTypeId = value; }

    public String getAboutName() { return aboutName; }
    public void setAboutName(String value) { aboutName = value; }



    public static Note findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }
    
    /**
     * The id goes into the where map under the key "id" and is resolved through the single-row
     * findByParams.
     */
    public static Note findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * The row set is not read. Callers invoke Note.getEmptyInstance, so a static method of that
     * name declared in Note would be used in place of this one.
     */
    public static Note getEmptyInstance(DbRowSet rs) {
        return new Note();
    }

    public static Note findByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, PROJECTION, wherePairs);
    }

    public static Note findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createFromRowSet(rs));
    }

    public static List<Note> findAllByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findAllByParams(dbHelper, PROJECTION, wherePairs);
    }

    public static List<Note> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
        return (rs == null ? null : createAllFromRowSet(rs));
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> wherePairs) {
        return findRowSetByParams(dbHelper, PROJECTION, wherePairs);
    }

    /**
     * Returns the row set unread and without cleanup, so releasing it is up to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> wherePairs) {
        return findByParams(dbHelper, TABLE_NAME, projection, wherePairs);
    }

    /**
     * Every row is built, but each one replaces the previous: three rows return the third row's
     * Note, and no rows return null. With close true, cleanup runs after the loop, so the row set
     * must not be reused.
     */
    public static Note createFromRowSet(DbRowSet rs, boolean close) {
        Note temp = null;
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = Note.getEmptyInstance(rs);
            temp.initFromRowSet(rs);
            rs.moveToNext();
        }

        if (close) { rs.cleanup(); }

        return temp;
    }

    public static Note createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<Note> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    /**
     * Order follows the row set; an empty row set gives an empty list, not null.
     */
    public static List<Note> createAllFromRowSet(DbRowSet rs, boolean close) {
        Note temp;
        List<Note> list = new ArrayList<Note>();
        rs.moveToFirst();

        while (!rs.isAfterLast()) {
            temp = Note.getEmptyInstance(rs);
            temp.initFromRowSet(rs);
            list.add(temp);
            rs.moveToNext();
        }

        if (close) { rs.cleanup(); }

        return list;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, TABLE_NAME is not passed; the returned long comes straight
     * from the helper.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Only columns present in the row set are copied. A narrower projection leaves the other
     * fields at their current values, which are 0 or null on a fresh instance, and unknown names
     * are skipped.
     */
    public void initFromRowSet(DbRowSet rs) {
        for (String colName : rs.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rs.getLong(COL_ID);
            } else if (colName.equals(COL_UPDATED_ON)) {
                updatedOn = rs.getString(COL_UPDATED_ON);
            } else if (colName.equals(COL_CONTENT)) {
                content = rs.getString(COL_CONTENT);
            } else if (colName.equals(COL_ABOUT_ID)) {
                aboutId = rs.getLong(COL_ABOUT_ID);
            } else if (colName.equals(COL_ABOUT_TYPE_ID)) {
                aboutTypeId = rs.getInt(COL_ABOUT_TYPE_ID);
            } else if (colName.equals(A_COL_ABOUT_NAME)) {
                aboutName = rs.getString(A_COL_ABOUT_NAME);
            }
        }
    }
}
