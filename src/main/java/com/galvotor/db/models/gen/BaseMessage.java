/*
 * Maps rows of the messages table, plus columns taken from joined item rows, onto Message objects.
 * Static strings hold the table's DDL, its bare and table-qualified column names, and a map from
 * output names to SQL expressions. Lookups pass a table name, a column list and an argument map to
 * the inherited findByParams. The returned row set becomes one Message or a list, with each object
 * made by getEmptyInstance and filled by initFromRowSet from whichever columns the row set holds.
 * Write helpers hand DbOperation objects straight to the DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMessage extends BaseModel {

    public static final String TABLE_NAME = "messages";

    /**
     * In SQLite, INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid alias, so an insert without
     * _id gets a value larger than any used before in this table. from_id, from_type_id and
     * state_id must be non-null on insert, while sync_state may be null.
     */
    public static final String CREATE_SQL = "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, from_id INTEGER NOT NULL, from_type_id INTEGER NOT NULL, state_id INTEGER NOT NULL, sync_state TEXT);";
    public static final String DELETE_SQL = "DELETE FROM messages;";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS messages;";

    public static final String COL_ID = "_id";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_STATE_ID = "state_id";
    public static final String COL_SYNC_STATE = "sync_state";

    /**
     * The table prefix keeps a column reference unambiguous in a query that joins messages to
     * another table with a column of the same name.
     */
    public static final String Q_COL_ID = "messages._id";
    public static final String Q_COL_FROM_ID = "messages.from_id";
    public static final String Q_COL_FROM_TYPE_ID = "messages.from_type_id";
    public static final String Q_COL_STATE_ID = "messages.state_id";
    public static final String Q_COL_SYNC_STATE = "messages.sync_state";

    // Columns computed from joined tables rather than stored in this table
    public static final String A_COL_SUBJECT = "subject";
    public static final String A_COL_BODY = "body";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_FROM_DISPLAY_VALUE = "from_display_value";
    public static final String A_COL_FROM_ICON_URI = "from_icon_uri";
    public static final String A_COL_TO_DISPLAY_VALUE = "to_display_value";
    public static final String A_COL_TO_ICON_URI = "to_icon_uri";
    
    
    /**
     * Default column list for every lookup overload without a cols argument. It names only the
     * five stored columns, so the joined fields of a Message are set only when the row set also
     * carries their columns.
     */
    public static final String[] PROJECTION = { COL_ID,
                                                COL_FROM_ID,
                                                COL_FROM_TYPE_ID,
                                                COL_STATE_ID,
                                                COL_SYNC_STATE };
    
    
    /**
     * Each expression ends in AS with its own key, so the result column keeps the name that
     * initFromRowSet matches on. Stored columns come from messages, while the A_COL entries need
     * the query to supply the table aliases items, from_items and to_items.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS " + COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_STATE_ID, Q_COL_STATE_ID + " AS " + COL_STATE_ID);
        PROJECTION_MAP.put(COL_SYNC_STATE, Q_COL_SYNC_STATE + " AS " + COL_SYNC_STATE);
        PROJECTION_MAP.put(A_COL_SUBJECT, "items.display_value AS subject");
        PROJECTION_MAP.put(A_COL_BODY, "items.content AS body");
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS updated_on");
        // Yields the literal 'Unknown' in place of a null sender display value, so
        // from_display_value is never null when this expression is used.
        PROJECTION_MAP.put(A_COL_FROM_DISPLAY_VALUE, "CASE WHEN from_items.display_value IS NULL THEN 'Unknown' ELSE from_items.display_value END AS from_display_value");
        PROJECTION_MAP.put(A_COL_FROM_ICON_URI, "from_items.icon_uri AS from_icon_uri");
        // group_concat and min are SQLite aggregates that combine the to_items rows of one result
        // group. Recipients with display values x and y give "x,y", with the order not fixed by
        // this expression, and to_icon_uri takes the smallest icon URI of the group.
        PROJECTION_MAP.put(A_COL_TO_DISPLAY_VALUE, "group_concat(to_items.display_value, ',') AS to_display_value");
        PROJECTION_MAP.put(A_COL_TO_ICON_URI, "min(to_items.icon_uri) AS to_icon_uri");
    }
    

    /**
     * initFromRowSet writes these public fields directly. A field whose column is absent from a
     * row set keeps its previous value, which is 0 or null on a new instance.
     */
    public long id;
    public long fromId;
    public int fromTypeId;
    public long stateId;
    public String syncState;
    public String subject;
    public String body;
    public String updatedOn;
    public String fromDisplayValue;
    public String fromIconUri;
    public String toDisplayValue;
    public String toIconUri;
    
    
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
    
    
    public long getStateId() {
        return stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }
    
    
    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }
    
    
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
    
    
    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
    
    
    public String getFromDisplayValue() {
        return fromDisplayValue;
    }

    public void setFromDisplayValue(String fromDisplayValue) {
        this.fromDisplayValue = fromDisplayValue;
    }
    
    
    public String getFromIconUri() {
        return fromIconUri;
    }

    public void setFromIconUri(String fromIconUri) {
        this.fromIconUri = fromIconUri;
    }
    
    
    public String getToDisplayValue() {
        return toDisplayValue;
    }

    public void setToDisplayValue(String toDisplayValue) {
        this.toDisplayValue = toDisplayValue;
    }
    
    
    public String getToIconUri() {
        return toIconUri;
    }

    public void setToIconUri(String toIconUri) {
        this.toIconUri = toIconUri;
    }
    

    public static Message findById(DbHelper dbHelper, long id) {
        return (Message) findById(dbHelper, PROJECTION, id);
    }

    /**
     * Wraps id in an argument map under the key "id" and hands it to findByParams. The result is
     * null when no row set comes back or when the row set holds no rows.
     */
    public static Message findById(DbHelper dbHelper, String[] cols, long id) {
        Map<String,Object> args = new HashMap<String,Object>();
        args.put("id", id);
        
        return (Message) findByParams(dbHelper, cols, args);
    }
    
    /**
     * The row set is not consulted, and each call returns a new Message.
     */
    public static Message getEmptyInstance(DbRowSet rowSet) {
        return new Message();
    }

    public static Message findByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (Message) findByParams(dbHelper, PROJECTION, args);
    }

    /**
     * The inherited four-argument findByParams supplies the row set for this table. A null row set
     * passes through as null; otherwise createFromRowSet reads it and cleans it up.
     */
    public static Message findByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {

        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        return (rowSet == null) ? null : (Message) createFromRowSet(rowSet);
    }

    public static List<Message> findAllByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (List<Message>) findAllByParams(dbHelper, PROJECTION, args);
    }
    
    /**
     * Same lookup as findByParams, but it keeps every row. It returns null only when no row set
     * comes back and an empty list when the row set has no rows; the row set is cleaned up
     * afterwards.
     */
    public static List<Message> findAllByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        return (rowSet == null) ? null : (List<Message>) createAllFromRowSet(rowSet);
    }
    
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> args) {
        return findRowSetByParams(dbHelper, PROJECTION, args);
    }
    
    /**
     * Returns the row set itself without building objects, and nothing here calls cleanup on it.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        return findByParams(dbHelper, TABLE_NAME, cols, args);
    }
    
    
    /**
     * Walks every row from the first, building a new Message for each, and keeps only the last one
     * built. With three rows, the objects from rows one and two are dropped and row three's is
     * returned; with no rows the loop never runs and null is returned.
     */
    public static Message createFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        Message obj = null;
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            // Called through Message, so a static getEmptyInstance declared in Message itself
            // would hide this one and be used here.
            obj = Message.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            rowSet.moveToNext();
        }
        
        // cleanup runs only after the loop finishes, so if initFromRowSet throws, the row set is
        // not cleaned up here.
        if (closeAfter) {
            rowSet.cleanup();
        }
        
        return obj;
    }
    
    public static Message createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }
    
    public static List<Message> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }
    
    /**
     * Builds one Message per row in row-set order. With no rows it returns an empty list, never
     * null.
     */
    public static List<Message> createAllFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        List<Message> list = new ArrayList<>();
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            Message obj = Message.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            list.add(obj);
            
            rowSet.moveToNext();
        }
        
        if (closeAfter) {
            rowSet.cleanup();
        }
        
        return list;
    }
    
    /**
     * Passes the whole list and this table's name to DbHelper.batchProcess, and any exception it
     * raises reaches the caller.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> list) throws Exception {
        dbHelper.batchProcess(list, TABLE_NAME);
    }
    
    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * No table name is passed here, unlike batchProcess and processOperation. The returned long is
     * whatever DbHelper.processInsertOperation returns.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }
    
    /**
     * Loops over the row set's own column names rather than PROJECTION, so it fills exactly the
     * fields whose column is present and ignores unknown columns. It reads the row under the
     * cursor, so the caller must position it first, as the createFrom methods do with moveToFirst
     * and moveToNext. For example, a row set with only _id and subject sets id and subject and
     * leaves the other ten fields untouched.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
                
            } else if (colName.equals(COL_FROM_ID)) {
                this.fromId = rowSet.getLong(COL_FROM_ID);
                
            } else if (colName.equals(COL_FROM_TYPE_ID)) {
                // from_type_id is read as an int to match fromTypeId, while the id columns are
                // read as longs.
                this.fromTypeId = rowSet.getInt(COL_FROM_TYPE_ID);
                
            } else if (colName.equals(COL_STATE_ID)) {
                this.stateId = rowSet.getLong(COL_STATE_ID);
                
            } else if (colName.equals(COL_SYNC_STATE)) {
                this.syncState = rowSet.getString(COL_SYNC_STATE);
                
            } else if (colName.equals(A_COL_SUBJECT)) {
                this.subject = rowSet.getString(A_COL_SUBJECT);
                
            } else if (colName.equals(A_COL_BODY)) {
                this.body = rowSet.getString(A_COL_BODY);
                
            } else if (colName.equals(A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(A_COL_UPDATED_ON);
                
            } else if (colName.equals(A_COL_FROM_DISPLAY_VALUE)) {
                this.fromDisplayValue = rowSet.getString(A_COL_FROM_DISPLAY_VALUE);
                
            } else if (colName.equals(A_COL_FROM_ICON_URI)) {
                this.fromIconUri = rowSet.getString(A_COL_FROM_ICON_URI);
                
            } else if (colName.equals(A_COL_TO_DISPLAY_VALUE)) {
                this.toDisplayValue = rowSet.getString(A_COL_TO_DISPLAY_VALUE);
                
            } else if (colName.equals(A_COL_TO_ICON_URI)) {
                this.toIconUri = rowSet.getString(A_COL_TO_ICON_URI);
                
            }
        }
    }
}
