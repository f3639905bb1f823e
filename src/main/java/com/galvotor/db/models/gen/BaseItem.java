/*
 * Maps rows of the items table to Item objects and holds the SQL and column names that describe
 * that table. Static finders pass the table name and a projection to the inherited four-argument
 * findByParams, then turn the returned row set into one Item or a list, cleaning it up by default.
 * Each instance is filled by initFromRowSet, which reads only the columns the row set actually
 * holds, so a narrower projection leaves the other fields at their defaults.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItem extends BaseModel
{
	
	public static final String TABLE_NAME = "items";
	
	public static final String COL_Z_ID = "z_id"; // type: integer
	public static final String COL_Z_TYPE_ID = "z_type_id"; // type: integer
	public static final String COL_DISPLAY_VALUE = "display_value"; // type: text
	public static final String COL_SORT_VALUE = "sort_value"; // type: text
	public static final String COL_SEARCH_VALUE = "search_value"; // type: text
	public static final String COL_CONTENT = "content"; // type: text
	public static final String COL_ICON_URI = "icon_uri"; // type: text
	public static final String COL_CUSTOM_DATA = "custom_data"; // type: text
	public static final String COL_CREATED_ON = "created_on"; // type: text
	public static final String COL_UPDATED_ON = "updated_on"; // type: text
	
	/**
	 * Alias columns that are not stored in the table; they exist only in a query that selects them
	 * through PROJECTION_MAP, and initFromRowSet reads them when present.
	 */
	public static final String A_COL_ID = "_id";
	public static final String A_COL_IS_MINE = "is_mine";
	
	/**
	 * Column names prefixed with the table, e.g. "items.z_id", so they stay unambiguous when items
	 * is joined with another table that has a column of the same name.
	 */
	public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID; // type: integer
	public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID; // type: integer
	public static final String Q_COL_DISPLAY_VALUE = TABLE_NAME + "." + COL_DISPLAY_VALUE; // type: text
	public static final String Q_COL_SORT_VALUE = TABLE_NAME + "." + COL_SORT_VALUE; // type: text
	public static final String Q_COL_SEARCH_VALUE = TABLE_NAME + "." + COL_SEARCH_VALUE; // type: text
	public static final String Q_COL_CONTENT = TABLE_NAME + "." + COL_CONTENT; // type: text
	public static final String Q_COL_ICON_URI = TABLE_NAME + "." + COL_ICON_URI; // type: text
	public static final String Q_COL_CUSTOM_DATA = TABLE_NAME + "." + COL_CUSTOM_DATA; // type: text
	public static final String Q_COL_CREATED_ON = TABLE_NAME + "." + COL_CREATED_ON; // type: text
	public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON; // type: text
	
	/**
	 * IF EXISTS keeps the drop from failing when the table was never created.
	 */
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * The UNIQUE pair lets one z_id appear under several z_type_id values, but a second row with
	 * the same z_id and z_type_id violates it; display_value and search_value must be non-null on
	 * insert.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			COL_Z_ID + " INTEGER NOT NULL, " +
			COL_Z_TYPE_ID + " INTEGER NOT NULL, " +
			COL_DISPLAY_VALUE + " TEXT NOT NULL, " +
			COL_SORT_VALUE + " TEXT, " +
			COL_SEARCH_VALUE + " TEXT NOT NULL, " +
			COL_CONTENT + " TEXT, " +
			COL_ICON_URI + " TEXT, " +
			COL_CUSTOM_DATA + " TEXT, " +
			COL_CREATED_ON + " TEXT, " +
			COL_UPDATED_ON + " TEXT, " +
			"UNIQUE(" + COL_Z_ID + ", " + COL_Z_TYPE_ID + "));";
	
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	/**
	 * Default column list for the finders; it names only stored columns, so _id and is_mine are
	 * not fetched unless a caller passes its own projection.
	 */
	public static final String[] PROJECTION = { COL_Z_ID, COL_Z_TYPE_ID, COL_DISPLAY_VALUE, COL_SORT_VALUE, COL_SEARCH_VALUE, COL_CONTENT, COL_ICON_URI, COL_CUSTOM_DATA, COL_CREATED_ON, COL_UPDATED_ON };

	/**
	 * Maps each column name a caller may ask for to the SQL expression that produces it, aliased
	 * back to that same name so initFromRowSet can match it.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
		PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
		PROJECTION_MAP.put(COL_DISPLAY_VALUE, Q_COL_DISPLAY_VALUE + " AS " + COL_DISPLAY_VALUE);
		PROJECTION_MAP.put(COL_SORT_VALUE, Q_COL_SORT_VALUE + " AS " + COL_SORT_VALUE);
		PROJECTION_MAP.put(COL_SEARCH_VALUE, Q_COL_SEARCH_VALUE + " AS " + COL_SEARCH_VALUE);
		PROJECTION_MAP.put(COL_CONTENT, Q_COL_CONTENT + " AS " + COL_CONTENT);
		PROJECTION_MAP.put(COL_ICON_URI, Q_COL_ICON_URI + " AS " + COL_ICON_URI);
		PROJECTION_MAP.put(COL_CUSTOM_DATA, Q_COL_CUSTOM_DATA + " AS " + COL_CUSTOM_DATA);
		PROJECTION_MAP.put(COL_CREATED_ON, Q_COL_CREATED_ON + " AS " + COL_CREATED_ON);
		PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);

		PROJECTION_MAP.put(A_COL_ID, TABLE_NAME + ".rowid AS " + A_COL_ID);
		// Refers to my_items, which this table does not define, so the expression works only in a
		// query that joins a table or alias of that name; a matching row there yields 1, no match
		// leaves my_items.z_id NULL and yields 0.
		PROJECTION_MAP.put(A_COL_IS_MINE, "CASE WHEN my_items." + COL_Z_ID + " IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_MINE);

	}

	public long zId;
	public int zTypeId;
	public String displayValue;
	public String sortValue;
	public String searchValue;
	public String content;
	public String iconUri;
	public String customData;
	public String createdOn;
	public String updatedOn;
	
	/**
	 * Filled only from the _id and is_mine aliases; they stay 0 and false when the projection
	 * leaves those out.
	 */
	public long id;
	public boolean isMine;

	
	public long getZId() { return zId; }
	public void setZId(long z_id) { zId = z_id; }
	
	public int getZTypeId() { return zTypeId; }
	public void setZTypeId(int z_type_id) { zTypeId = z_type_id; }
	
	public String getDisplayValue() { return displayValue; }
	public void setDisplayValue(String display_value) { displayValue = display_value; }
	
	public String getSortValue() { return sortValue; }
	public void setSortValue(String sort_value) { sortValue = sort_value; }
	
	public String getSearchValue() { return searchValue; }
	public void setSearchValue(String search_value) { searchValue = search_value; }
	
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	
	public String getIconUri() { return iconUri; }
	public void setIconUri(String icon_uri) { iconUri = icon_uri; }
	
	public String getCustomData() { return customData; }
	public void setCustomData(String custom_data) { customData = custom_data; }
	
	public String getCreatedOn() { return createdOn; }
	public void setCreatedOn(String created_on) { createdOn = created_on; }
	
	public String getUpdatedOn() { return updatedOn; }
	public void setUpdatedOn(String updated_on) { updatedOn = updated_on; }
	
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	
	public boolean isMine() { return isMine; }
	public void setIsMine(boolean isMine) { this.isMine = isMine; }


	public static Item getEmptyInstance(DbRowSet rowSet) { return new Item(); }
	
	public static Item findByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set from the lookup yields null; otherwise createFromRowSet converts it and
	 * cleans it up.
	 */
	public static Item findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createFromRowSet(rowSet));
	}
	
	public static List<Item> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns null rather than an empty list when the lookup gives no row set; a row set with no
	 * rows gives an empty list.
	 */
	public static List<Item> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createAllFromRowSet(rowSet));
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Hands back the raw row set unconverted and uncleaned, so the caller owns its cleanup.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Walks every row but keeps only the latest instance, so with rows A and B the result is built
	 * from B, and with no rows it is null; pass false for autoCleanup to keep using the row set
	 * afterwards.
	 */
	public static Item createFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		Item item = null;
		
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			item = Item.getEmptyInstance(rowSet);
			item.initFromRowSet(rowSet);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return item;
	}
	
	public static Item createFromRowSet(DbRowSet rowSet)
	{
		return createFromRowSet(rowSet, true);
	}
	
	public static List<Item> createAllFromRowSet(DbRowSet rowSet)
	{
		return createAllFromRowSet(rowSet, true);
	}
	
	public static List<Item> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		List<Item> items = new ArrayList<Item>();
		
		Item item = null;
		
		// Builds a fresh Item per row, in row set order, so no two list entries share fields.
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			item = Item.getEmptyInstance(rowSet);
			item.initFromRowSet(rowSet);
			
			items.add(item);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return items;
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
	 * Unlike the two methods above, passes no table name to DbHelper and returns its long result
	 * unchanged.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception
	{
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Matches each column name in the row set against the known columns and reads it with the
	 * getter for its type; unknown names are skipped, and fields with no matching column keep
	 * their current values.
	 */
	public void initFromRowSet(DbRowSet rowSet)
	{
		String[] columnNames = rowSet.getColumnNames();
		
		for (String name : columnNames)
		{
			// z_id is read as long and z_type_id as int to match the fields; is_mine becomes true
			// only when the value equals 1, so 0 or any other number gives false.
			if (name.equals(COL_Z_ID))
				zId = rowSet.getLong(COL_Z_ID);
			else if (name.equals(COL_Z_TYPE_ID))
				zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
			else if (name.equals(COL_DISPLAY_VALUE))
				displayValue = rowSet.getString(COL_DISPLAY_VALUE);
			else if (name.equals(COL_SORT_VALUE))
				sortValue = rowSet.getString(COL_SORT_VALUE);
			else if (name.equals(COL_SEARCH_VALUE))
				searchValue = rowSet.getString(COL_SEARCH_VALUE);
			else if (name.equals(COL_CONTENT))
				content = rowSet.getString(COL_CONTENT);
			else if (name.equals(COL_ICON_URI))
				iconUri = rowSet.getString(COL_ICON_URI);
			else if (name.equals(COL_CUSTOM_DATA))
				customData = rowSet.getString(COL_CUSTOM_DATA);
			else if (name.equals(COL_CREATED_ON))
				createdOn = rowSet.getString(COL_CREATED_ON);
			else if (name.equals(COL_UPDATED_ON))
				updatedOn = rowSet.getString(COL_UPDATED_ON);

			else if (name.equals(A_COL_ID))
				id = rowSet.getLong(A_COL_ID);
			else if (name.equals(A_COL_IS_MINE))
				isMine = (rowSet.getInt(A_COL_IS_MINE) == 1);
		}
	}

}
