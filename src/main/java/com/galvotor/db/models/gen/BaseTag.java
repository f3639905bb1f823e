/*
 * Maps rows of the tags table, an id and a name, to Tag objects. Each finder calls the inherited
 * findByParams with TABLE_NAME and a projection, then converts the returned DbRowSet into one Tag
 * or a list. It creates each Tag with getEmptyInstance and fills it with initFromRowSet. Writes go
 * straight to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTag extends BaseModel {

	public static final String COL_ID = "_id";
	public static final String COL_NAME = "name";
	
	/**
	 * Qualified column names for SQL that reads tags alongside other tables.
	 */
	public static final String Q_COL_ID = "tags._id";
	public static final String Q_COL_NAME = "tags.name";

	public static final String TABLE_NAME = "tags";
	
	/**
	 * The name column is required but carries no UNIQUE constraint, so two rows may hold the same
	 * name.
	 */
	public static final String CREATE_SQL = "CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS tags;";
	public static final String DELETE_SQL = "DELETE FROM tags;";
	
	public static final String[] PROJECTION = {COL_ID, COL_NAME};
	
	/**
	 * Maps "name" to "tags.name AS name" and "_id" likewise, so aliased results keep the bare
	 * names initFromRowSet compares against.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	static {
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
	}
	
	public long id;
	public String name;
	
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static Tag findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Looks up by a one-entry map keyed "id" through findByParams, sharing its null results.
	 */
	public static Tag findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * The row set argument is unused. Calls go through Tag.getEmptyInstance, so a same-named
	 * static method in Tag would be used instead.
	 */
	public static Tag getEmptyInstance(DbRowSet rowSet) {
		return new Tag();
	}

	public static Tag findByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Yields null when no row set comes back; otherwise createFromRowSet consumes and cleans up
	 * the row set.
	 */
	public static Tag findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		
        if (rowSet == null) {
        	return null;
        }
        
        return createFromRowSet(rowSet);
	}
	
    public static List<Tag> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A missing row set gives null rather than an empty list.
     */
    public static List<Tag> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        }
        return createAllFromRowSet(rowSet);
    }
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns the raw row set without cleanup.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Since names can repeat, a search by name may match several rows, and this keeps the last
	 * one: rows with _id 4 and 11 both named "x" return the Tag with _id 11. No rows give null.
	 */
	public static Tag createFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
    	Tag model = null;
        
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	model = Tag.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        
        if (autoCleanup) {
        	rowSet.cleanup();
        }
        
        return model;
    }
	
	public static Tag createFromRowSet(DbRowSet rowSet) {
    	return createFromRowSet(rowSet, true);
    }
	
	public static List<Tag> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * One new Tag per row in row-set order; no rows give an empty list, and autoCleanup true
	 * closes the row set afterwards.
	 */
	public static List<Tag> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
		List<Tag> models = new ArrayList<Tag>();
		
		rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	Tag model = Tag.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            models.add(model);
            rowSet.moveToNext();
        }
        
        if (autoCleanup) {
        	rowSet.cleanup();
        }
        
        return models;
	}
	
	public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
		dbHelper.batchProcess(operations, TABLE_NAME);
	}
	
	public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		dbHelper.processOperation(operation, TABLE_NAME);
	}
	
	/**
	 * Takes only the operation, with no table name, and returns the helper's long result
	 * unchanged.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}

	/**
	 * Fields whose columns are absent from the row set are left untouched, so a projection of just
	 * "_id" leaves name null on a fresh Tag.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		String[] columnNames = rowSet.getColumnNames();
		
		for (String column : columnNames) {
			if (column.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (column.equals(COL_NAME)) {
				this.name = rowSet.getString(COL_NAME);
			}
		}
	}
}
