/*
 * Maps the account_tags table to AccountTag objects; each row pairs a tag id with an item key id,
 * and the two columns together form the primary key. The static finders pass this table name and a
 * projection to the inherited findByParams. They then turn the returned row set into one object or
 * a list through getEmptyInstance and initFromRowSet. The processing helpers forward DbOperation
 * work to DbHelper, and the bare and table-qualified column names let queries that join other
 * tables name these columns without ambiguity.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.AccountTag;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAccountTag extends BaseModel {
    // [DD] COLUMN NAMES
    public static final String COL_TAG_ID = "tag_id";
    public static final String COL_ITEM_KEY_ID = "item_key_id";

    // [DD] QUALIFIED COLUMN NAMES
    public static final String Q_COL_TAG_ID = "account_tags.tag_id";
    public static final String Q_COL_ITEM_KEY_ID = "account_tags.item_key_id";

    // [DD] TABLE NAME
    public static final String TABLE_NAME = "account_tags";

    // [DD] BASE PROJECTION
    public static final String[] PROJECTION = { COL_TAG_ID,
        COL_ITEM_KEY_ID };

    // [DD] PROJECTION MAP
    public static final Map<String,String> PROJECTION_MAP =
        new HashMap<String,String>();

    static {
        // [DD] BASE COLUMN PROJECTION
        PROJECTION_MAP.put(COL_TAG_ID, Q_COL_TAG_ID + " AS " + COL_TAG_ID);
        // Each entry maps a bare column to its qualified form aliased back to the bare name, for
        // example account_tags.item_key_id AS item_key_id, so the row set keeps the short names
        // that initFromRowSet matches.
        PROJECTION_MAP.put(COL_ITEM_KEY_ID, Q_COL_ITEM_KEY_ID + " AS " +
            COL_ITEM_KEY_ID);
    }

    // [DD] CREATE TABLE STATEMENT
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
        " (" +
            COL_TAG_ID + " INTEGER NOT NULL, " +
            COL_ITEM_KEY_ID + " INTEGER NOT NULL, " +
            "PRIMARY KEY(" + COL_TAG_ID + ", " + COL_ITEM_KEY_ID + ")" +
        ");";

    // [DD] DELETE STATEMENT
    public static final String DELETE_SQL = "DELETE FROM " +
        TABLE_NAME + ";";

    // [DD] DROP TABLE STATEMENT
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " +
        TABLE_NAME + ";";

    /**
     * tagId is held as a long and itemKeyId as an int, although both columns are INTEGER; loaded
     * rows fill both fields through initFromRowSet.
     */
    public long tagId;
    public int itemKeyId;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public int getItemKeyId() {
        return itemKeyId;
    }

    public void setItemKeyId(int itemKeyId) {
        this.itemKeyId = itemKeyId;
    }

    /**
     * Ignores the row set and returns a fresh AccountTag; the create methods call it once per row.
     */
    public static AccountTag getEmptyInstance(DbRowSet rowSet) {
        return new AccountTag();
    }

    /**
     * Uses the base projection, which selects both columns.
     */
    public static AccountTag findByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static AccountTag findByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection,
            params);
        // A null row set gives a null result; otherwise createFromRowSet reads the cursor and
        // closes it.
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<AccountTag> findAllByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<AccountTag> findAllByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection,
            params);
        // Returns null when no row set comes back, but an empty list when the row set has no rows.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper,
            Map<String,Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper,
            String[] projection, Map<String,Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Builds an object for every row but keeps only the last one, so with several matches the
     * final row wins, and with no rows the result is null. The cursor is cleaned up only when
     * closeCursor is true; otherwise it stays open for the caller.
     */
    public static AccountTag createFromRowSet(DbRowSet rowSet,
            boolean closeCursor) {
        AccountTag accountTag = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            accountTag = (AccountTag)AccountTag.getEmptyInstance(rowSet);
            accountTag.initFromRowSet(rowSet);
        }
        if (closeCursor) {
            rowSet.cleanup();
        }
        return accountTag;
    }

    public static AccountTag createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<AccountTag> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Adds one object per row in cursor order; an empty row set gives an empty list.
     */
    public static List<AccountTag> createAllFromRowSet(DbRowSet rowSet,
            boolean closeCursor) {
        List<AccountTag> accountTags = new ArrayList<AccountTag>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            AccountTag accountTag = (AccountTag)AccountTag.getEmptyInstance(rowSet);
            accountTag.initFromRowSet(rowSet);
            accountTags.add(accountTag);
        }
        if (closeCursor) {
            rowSet.cleanup();
        }
        return accountTags;
    }

    /**
     * batchProcess and processOperation pass TABLE_NAME along with the work.
     * processInsertOperation below passes only the operation and returns the long that DbHelper
     * gives back.
     */
    public static void batchProcess(DbHelper dbHelper,
            List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation)
            throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper,
            DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Sets only the fields whose columns appear in the row set; unknown columns are skipped.
     * Example: a row set holding only tag_id leaves itemKeyId at 0 on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_TAG_ID)) {
                tagId = rowSet.getLong(COL_TAG_ID);
            } else if (columnName.equals(COL_ITEM_KEY_ID)) {
                itemKeyId = rowSet.getInt(COL_ITEM_KEY_ID);
            }
        }
    }
}
