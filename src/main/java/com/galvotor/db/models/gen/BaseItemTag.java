/*
 * Maps rows of the item_tags table, which pairs a z_id and z_type_id with a tag_id, to ItemTag
 * objects. Static finders pass the table name and a projection to the inherited four-argument
 * findByParams and turn the row set into one ItemTag or a list, cleaning it up by default.
 * initFromRowSet fills just the fields whose columns are present.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ItemTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemTag extends BaseModel {
	
	public static final String TABLE_NAME = "item_tags";
	
	public static final String COL_Z_ID = "z_id"; // type: integer
	public static final String COL_Z_TYPE_ID = "z_type_id"; // type: integer
	public static final String COL_TAG_ID = "tag_id"; // type: integer
	
	/**
	 * Table-qualified names, e.g. "item_tags.tag_id", for use when item_tags is joined with a
	 * table sharing these column names.
	 */
	public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID; // type: integer
	public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID; // type: integer
	public static final String Q_COL_TAG_ID = TABLE_NAME + "." + COL_TAG_ID; // type: integer
	
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * The three-column primary key allows many tags per z_id and z_type_id pair but only one row
	 * per tag on that pair; inserting the same triple again violates the key.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			COL_Z_ID + " INTEGER NOT NULL, " +
			COL_Z_TYPE_ID + " INTEGER NOT NULL, " +
			COL_TAG_ID + " INTEGER NOT NULL, " +
			"PRIMARY KEY(" + COL_Z_ID + ", " + COL_Z_TYPE_ID + ", " + COL_TAG_ID + "));";
	
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	/**
	 * Every stored column, so the default projection fills all three fields.
	 */
	public static final String[] PROJECTION = { COL_Z_ID, COL_Z_TYPE_ID, COL_TAG_ID };

	/**
	 * Has no alias columns, so each entry only qualifies a stored column and renames it back, e.g.
	 * z_id maps to "item_tags.z_id AS z_id".
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
		PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
		PROJECTION_MAP.put(COL_TAG_ID, Q_COL_TAG_ID + " AS " + COL_TAG_ID);

	}

	public long zId;
	public int zTypeId;
	public long tagId;

	
	public long getZId() { return zId; }
	public void setZId(long z_id) { zId = z_id; }
	
	public int getZTypeId() { return zTypeId; }
	public void setZTypeId(int z_type_id) { zTypeId = z_type_id; }
	
	public long getTagId() { return tagId; }
	public void setTagId(long tag_id) { tagId = tag_id; }


	/**
	 * Ignores the row set and always returns a fresh ItemTag with zero fields.
	 */
	public static ItemTag getEmptyInstance(DbRowSet rowSet) { return new ItemTag(); }
	
	public static ItemTag findByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	public static ItemTag findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		// A null row set yields null; otherwise createFromRowSet converts and cleans it up.
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createFromRowSet(rowSet));
	}
	
	public static List<ItemTag> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	public static List<ItemTag> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		// Null when the lookup gives no row set, an empty list when it gives no rows.
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createAllFromRowSet(rowSet));
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		// The raw row set is returned unconverted and uncleaned, so the caller must clean it up.
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Each row overwrites the previous instance, so with several rows the last one is returned and
	 * with none the result is null; autoCleanup false leaves the row set open.
	 */
	public static ItemTag createFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		ItemTag itemTag = null;
		
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			itemTag = ItemTag.getEmptyInstance(rowSet);
			itemTag.initFromRowSet(rowSet);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return itemTag;
	}
	
	public static ItemTag createFromRowSet(DbRowSet rowSet)
	{
		return createFromRowSet(rowSet, true);
	}
	
	public static List<ItemTag> createAllFromRowSet(DbRowSet rowSet)
	{
		return createAllFromRowSet(rowSet, true);
	}
	
	public static List<ItemTag> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		List<ItemTag> itemTags = new ArrayList<ItemTag>();
		
		ItemTag itemTag = null;
		
		// One fresh ItemTag per row, in row set order.
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			itemTag = ItemTag.getEmptyInstance(rowSet);
			itemTag.initFromRowSet(rowSet);
			
			itemTags.add(itemTag);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return itemTags;
	}
	
	public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception
	{
		dbHelper.batchProcess(operations, TABLE_NAME);
	}
	
	public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception
	{
		dbHelper.processOperation(operation, TABLE_NAME);
	}

	/**
	 * Passes no table name to DbHelper, unlike the two methods above, and returns its long result
	 * as is.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception
	{
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Reads z_id and tag_id as long and z_type_id as int, only for columns the row set contains;
	 * other fields keep their values.
	 */
	public void initFromRowSet(DbRowSet rowSet)
	{
		String[] columnNames = rowSet.getColumnNames();
		
		for (String name : columnNames)
		{
			if (name.equals(COL_Z_ID))
				zId = rowSet.getLong(COL_Z_ID);
			else if (name.equals(COL_Z_TYPE_ID))
				zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
			else if (name.equals(COL_TAG_ID))
				tagId = rowSet.getLong(COL_TAG_ID);
		}
	}

}
