/*
 * Maps rows of the my_items table, each a (z_id, z_type_id) pair, onto MyItem objects. Lookups
 * hand this table's name, a column list and an argument map to the inherited findByParams. Objects
 * are then built from the row set through getEmptyInstance and initFromRowSet, and the row set is
 * cleaned up afterwards unless closeAfter is false. Writes pass DbOperation objects on to
 * DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.MyItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMyItem extends BaseModel {

    public static final String TABLE_NAME = "my_items";

    /**
     * UNIQUE(z_id, z_type_id) allows each pair only once, so inserting (5, 2) twice violates the
     * constraint, while (5, 2) and (5, 3) can coexist. Both columns must be non-null, and with no
     * declared primary key SQLite keys rows by its implicit rowid.
     */
    public static final String CREATE_SQL = "CREATE TABLE my_items (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, UNIQUE(z_id, z_type_id));";
    public static final String DELETE_SQL = "DELETE FROM my_items;";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS my_items;";

    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    public static final String Q_COL_Z_ID = "my_items.z_id";
    public static final String Q_COL_Z_TYPE_ID = "my_items.z_type_id";
    
    
    /**
     * Default column list for the overloads without a cols argument, covering both stored columns.
     */
    public static final String[] PROJECTION = { COL_Z_ID,
                                                COL_Z_TYPE_ID };
    
    
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }
    

    /**
     * zTypeId is an int here and is read with getInt.
     */
    public long zId;
    public int zTypeId;
    
    
    public long getZId() {
        return zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }
    
    
    public int getZTypeId() {
        return zTypeId;
    }

    public void setZTypeId(int zTypeId) {
        this.zTypeId = zTypeId;
    }
    
    
    public static MyItem getEmptyInstance(DbRowSet rowSet) {
        return new MyItem();
    }

    public static MyItem findByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (MyItem) findByParams(dbHelper, PROJECTION, args);
    }

    public static MyItem findByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {

        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        // A null row set gives null. Otherwise the result is the last row's object, or null for an
        // empty row set.
        return (rowSet == null) ? null : (MyItem) createFromRowSet(rowSet);
    }

    public static List<MyItem> findAllByParams(DbHelper dbHelper, Map<String,Object> args) {
        return (List<MyItem>) findAllByParams(dbHelper, PROJECTION, args);
    }
    
    public static List<MyItem> findAllByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, cols, args);
        
        // Gives an empty list for an empty row set and null only when no row set is returned.
        return (rowSet == null) ? null : (List<MyItem>) createAllFromRowSet(rowSet);
    }
    
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> args) {
        return findRowSetByParams(dbHelper, PROJECTION, args);
    }
    
    /**
     * Returns the row set unread, and nothing here calls cleanup on it.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] cols, Map<String,Object> args) {
        return findByParams(dbHelper, TABLE_NAME, cols, args);
    }
    
    
    /**
     * Keeps only the object from the final row, so rows returned in the order (5, 2), (5, 3) give
     * a MyItem holding (5, 3).
     */
    public static MyItem createFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        MyItem obj = null;
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            obj = MyItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            rowSet.moveToNext();
        }
        
        if (closeAfter) {
            rowSet.cleanup();
        }
        
        return obj;
    }
    
    public static MyItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }
    
    public static List<MyItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }
    
    public static List<MyItem> createAllFromRowSet(DbRowSet rowSet, boolean closeAfter) {
        List<MyItem> list = new ArrayList<>();
        
        rowSet.moveToFirst();
        
        while (!rowSet.isAfterLast()) {
            // Each row gets a new MyItem, so list entries never share field values.
            MyItem obj = MyItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            
            list.add(obj);
            
            rowSet.moveToNext();
        }
        
        // With closeAfter false, the row set stays open for the caller.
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

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }
    
    /**
     * Matches the row set's column names, so a row set carrying only z_id sets zId and leaves
     * zTypeId unchanged.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_Z_ID)) {
                this.zId = rowSet.getLong(COL_Z_ID);
                
            } else if (colName.equals(COL_Z_TYPE_ID)) {
                this.zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
                
            }
        }
    }
}
