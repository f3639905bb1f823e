/*
 * Maps rows of the message_to_items table onto MessageToItem objects, each pairing a message id
 * with a z_id and a z_type_id. Lookups pass this table's name, a column list and an argument map
 * to the inherited findByParams, then turn the row set into one object or a list. Each object is
 * created through getEmptyInstance and filled through initFromRowSet. The table has no single id
 * column and no findById is offered, and writes pass DbOperation objects on to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.MessageToItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMessageToItem extends BaseModel {

    public static final String TABLE_NAME = "message_to_items";

    /**
     * The composite primary key allows each (message_id, z_id, z_type_id) triple only once, so
     * inserting the same triple again violates the key. One message can still have many rows with
     * different z values.
     */
    public static final String CREATE_SQL = "CREATE TABLE message_to_items (message_id INTEGER NOT NULL, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, PRIMARY KEY (message_id, z_id, z_type_id));";
    public static final String DELETE_SQL = "DELETE FROM message_to_items;";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS message_to_items;";

    public static final String COL_MESSAGE_ID = "message_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    public static final String Q_COL_MESSAGE_ID = "message_to_items.message_id";
    public static final String Q_COL_Z_ID = "message_to_items.z_id";
    public static final String Q_COL_Z_TYPE_ID = "message_to_items.z_type_id";
    
    
    /**
     * Default column list for the overloads without a cols argument, covering all three stored
     * columns.
     */
    public static final String[] PROJECTION = { COL_MESSAGE_ID,
                                                COL_Z_ID,
                                                COL_Z_TYPE_ID };
    
    
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        PROJECTION_MAP.put(COL_MESSAGE_ID, Q_COL_MESSAGE_ID + " AS " + COL_MESSAGE_ID);
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }
    

    /**
     * initFromRowSet writes these public fields directly. z_type_id is held as a long here and
     * read with getLong.
     */
    public long messageId;
    public long zId;
    public long zTypeId;
    
    
    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
    
    
    public long getZId() {
        return zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }
    
    
    public long getZTypeId() {
        return zTypeId;
    }

    public void setZTypeId(long zTypeId) {
        this.zTypeId = zTypeId;
    }
    
    
    public static MessageToItem getEmptyInstance(DbRowSet rowSet) {
        return new MessageToItem();
    }

    public static MessageToItem findByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (MessageToItem) findByParams(dbHelper, PROJECTION, args);
    }

    public static MessageToItem findByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {

        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        // A null row set yields null. Otherwise createFromRowSet reads every row, returns the
        // object built from the last one (null if there are none) and cleans the row set up.
        return (rowSet == null) ? null : (MessageToItem) createFromRowSet(rowSet);
    }

    public static List<MessageToItem> findAllByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (List<MessageToItem>) findAllByParams(dbHelper, PROJECTION, args);
    }
    
    public static List<MessageToItem> findAllByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        // Returns null only when no row set comes back, and an empty row set gives an empty list.
        return (rowSet == null) ? null : (List<MessageToItem>) createAllFromRowSet(rowSet);
    }
    
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> args) {
        return findRowSetByParams(dbHelper, PROJECTION, args);
    }
    
    /**
     * Hands back the raw row set, and nothing here calls cleanup on it.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        return findByParams(dbHelper, TABLE_NAME, cols, args);
    }
    
    
    /**
     * Each row replaces obj, so only the last row's object survives. With rows for z_id 4 and then
     * 9, the result holds z_id 9.
     */
    public static MessageToItem createFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        MessageToItem obj = null;
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            obj = MessageToItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            rowSet.moveToNext();
        }
        
        // With closeAfter false, the row set stays open so the caller can keep reading it.
        if (closeAfter) {
            rowSet.cleanup();
        }
        
        return obj;
    }
    
    public static MessageToItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }
    
    public static List<MessageToItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }
    
    public static List<MessageToItem> createAllFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        List<MessageToItem> list = new ArrayList<>();
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            // Each row gets a new instance, so list entries never share field values.
            MessageToItem obj = MessageToItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            list.add(obj);
            
            rowSet.moveToNext();
        }
        
        if (closeAfter) {
            rowSet.cleanup();
        }
        
        return list;
    }
    
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> list) throws Exception {
        dbHelper.batchProcess(list, TABLE_NAME);
    }
    
    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * No table name is passed here, unlike the other two write helpers, and the return value is
     * whatever DbHelper gives back.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }
    
    /**
     * Reads from the row under the cursor and fills only fields whose column appears in the row
     * set. An absent column leaves its field at its current value, which is 0 on a new instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_MESSAGE_ID)) {
                this.messageId = rowSet.getLong(COL_MESSAGE_ID);
                
            } else if (colName.equals(COL_Z_ID)) {
                this.zId = rowSet.getLong(COL_Z_ID);
                
            } else if (colName.equals(COL_Z_TYPE_ID)) {
                this.zTypeId = rowSet.getLong(COL_Z_TYPE_ID);
                
            }
        }
    }
}
