/*
 * Maps rows of the item_roles table, each linking a source id and type to a target id and type
 * under a role, to ItemRole objects. Static finders hand the table name and a projection to the
 * inherited four-argument findByParams and convert the row set into one ItemRole or a list,
 * cleaning it up by default. initFromRowSet fills only the fields whose columns the row set holds,
 * including two display columns that exist only when a query joins the target's items row and
 * selects them through PROJECTION_MAP.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemRole extends BaseModel
{
	
	public static final String TABLE_NAME = "item_roles";
	
	public static final String COL_SOURCE_ID = "source_id"; // type: integer
	public static final String COL_SOURCE_TYPE_ID = "source_type_id"; // type: integer
	public static final String COL_ROLE_ID = "role_id"; // type: integer
	public static final String COL_INFO = "info"; // type: text
	public static final String COL_TARGET_ID = "target_id"; // type: integer
	public static final String COL_TARGET_TYPE_ID = "target_type_id"; // type: integer
	
	/**
	 * Alias columns taken from a joined items row rather than stored in item_roles; they appear
	 * only when a query selects them through PROJECTION_MAP.
	 */
	public static final String A_COL_TARGET_DISPLAY_VALUE = "target_display_value"; // type: String
	public static final String A_COL_TARGET_ICON_URI = "target_icon_uri"; // type: String
	
	/**
	 * Table-qualified names, e.g. "item_roles.source_id", which stay unambiguous when item_roles
	 * is joined with items.
	 */
	public static final String Q_COL_SOURCE_ID = TABLE_NAME + "." + COL_SOURCE_ID; // type: integer
	public static final String Q_COL_SOURCE_TYPE_ID = TABLE_NAME + "." + COL_SOURCE_TYPE_ID; // type: integer
	public static final String Q_COL_ROLE_ID = TABLE_NAME + "." + COL_ROLE_ID; // type: integer
	public static final String Q_COL_INFO = TABLE_NAME + "." + COL_INFO; // type: text
	public static final String Q_COL_TARGET_ID = TABLE_NAME + "." + COL_TARGET_ID; // type: integer
	public static final String Q_COL_TARGET_TYPE_ID = TABLE_NAME + "." + COL_TARGET_TYPE_ID; // type: integer
	
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * The primary key spans all five id columns but not info, so one source and target pair can be
	 * linked once per role_id; repeating all five values violates the key, and info is the only
	 * column allowed to be null.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			COL_SOURCE_ID + " INTEGER NOT NULL, " +
			COL_SOURCE_TYPE_ID + " INTEGER NOT NULL, " +
			COL_ROLE_ID + " INTEGER NOT NULL, " +
			COL_INFO + " TEXT, " +
			COL_TARGET_ID + " INTEGER NOT NULL, " +
			COL_TARGET_TYPE_ID + " INTEGER NOT NULL, " +
			"PRIMARY KEY(" + COL_SOURCE_ID + ", " + COL_SOURCE_TYPE_ID + ", " + COL_ROLE_ID + ", " + COL_TARGET_ID + ", " + COL_TARGET_TYPE_ID + "));";
	
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	/**
	 * Default projection of stored columns only, so targetDisplayValue and targetIconUri stay null
	 * unless a caller projects the alias columns.
	 */
	public static final String[] PROJECTION = { COL_SOURCE_ID, COL_SOURCE_TYPE_ID, COL_ROLE_ID, COL_INFO, COL_TARGET_ID, COL_TARGET_TYPE_ID };

	/**
	 * Maps each requestable column name to the SQL expression that yields it, aliased back to that
	 * name so initFromRowSet can match it.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		PROJECTION_MAP.put(COL_SOURCE_ID, Q_COL_SOURCE_ID + " AS " + COL_SOURCE_ID);
		PROJECTION_MAP.put(COL_SOURCE_TYPE_ID, Q_COL_SOURCE_TYPE_ID + " AS " + COL_SOURCE_TYPE_ID);
		PROJECTION_MAP.put(COL_ROLE_ID, Q_COL_ROLE_ID + " AS " + COL_ROLE_ID);
		PROJECTION_MAP.put(COL_INFO, Q_COL_INFO + " AS " + COL_INFO);
		PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID + " AS " + COL_TARGET_ID);
		PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID + " AS " + COL_TARGET_TYPE_ID);
		// Reads BaseItem's display_value and icon_uri through the alias target_items, which this
		// class does not define, so both expressions resolve only in a query that joins a source
		// under that name.
		PROJECTION_MAP.put(A_COL_TARGET_DISPLAY_VALUE, "target_items." + BaseItem.COL_DISPLAY_VALUE + " AS " + A_COL_TARGET_DISPLAY_VALUE);
		PROJECTION_MAP.put(A_COL_TARGET_ICON_URI, "target_items." + BaseItem.COL_ICON_URI + " AS " + A_COL_TARGET_ICON_URI);

	}

	public long sourceId;
	public int sourceTypeId;
	public long roleId;
	public String info;
	public long targetId;
	public int targetTypeId;
	
	/**
	 * Never stored; filled from the joined alias columns and null otherwise.
	 */
	public String targetDisplayValue;
	public String targetIconUri;

	
	public long getSourceId() { return sourceId; }
	public void setSourceId(long source_id) { sourceId = source_id; }
	
	public int getSourceTypeId() { return sourceTypeId; }
	public void setSourceTypeId(int source_type_id) { sourceTypeId = source_type_id; }
	
	public long getRoleId() { return roleId; }
	public void setRoleId(long role_id) { roleId = role_id; }
	
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	
	public long getTargetId() { return targetId; }
	public void setTargetId(long target_id) { targetId = target_id; }
	
	public int getTargetTypeId() { return targetTypeId; }
	public void setTargetTypeId(int target_type_id) { targetTypeId = target_type_id; }

	public String getTargetDisplayValue() { return targetDisplayValue; }
	public void setTargetDisplayValue(String display_value) { targetDisplayValue = display_value; }
	
	public String getTargetIconUri() { return targetIconUri; }
	public void setTargetIconUri(String icon_uri) { targetIconUri = icon_uri; }


	/**
	 * Ignores the row set and always returns a fresh ItemRole with default fields.
	 */
	public static ItemRole getEmptyInstance(DbRowSet rowSet) { return new ItemRole(); }
	
	public static ItemRole findByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set yields null; otherwise the result comes from createFromRowSet, which also
	 * cleans the row set up.
	 */
	public static ItemRole findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createFromRowSet(rowSet));
	}
	
	public static List<ItemRole> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns null when the lookup gives no row set, and an empty list when the row set has no
	 * rows.
	 */
	public static List<ItemRole> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return (rowSet == null ? null : createAllFromRowSet(rowSet));
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
	{
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns the row set unconverted and uncleaned, leaving cleanup to the caller.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
	{
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Each row replaces the previous instance, so with rows A and B the result is built from B and
	 * with no rows it is null; autoCleanup false keeps the row set usable afterwards.
	 */
	public static ItemRole createFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		ItemRole itemRole = null;
		
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			itemRole = ItemRole.getEmptyInstance(rowSet);
			itemRole.initFromRowSet(rowSet);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return itemRole;
	}
	
	public static ItemRole createFromRowSet(DbRowSet rowSet)
	{
		return createFromRowSet(rowSet, true);
	}
	
	public static List<ItemRole> createAllFromRowSet(DbRowSet rowSet)
	{
		return createAllFromRowSet(rowSet, true);
	}
	
	public static List<ItemRole> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup)
	{
		List<ItemRole> itemRoles = new ArrayList<ItemRole>();
		
		ItemRole itemRole = null;
		
		// One fresh ItemRole per row, in row set order.
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
		{
			itemRole = ItemRole.getEmptyInstance(rowSet);
			itemRole.initFromRowSet(rowSet);
			
			itemRoles.add(itemRole);
		}
		
		if (autoCleanup) rowSet.cleanup();
		
		return itemRoles;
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
	 * Passes no table name to DbHelper, unlike batchProcess and processOperation, and returns its
	 * long result as is.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception
	{
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Compares each column name in the row set against the known columns; role_id is read as long
	 * and the two type ids as int, unknown names are skipped, and fields without a column keep
	 * their values.
	 */
	public void initFromRowSet(DbRowSet rowSet)
	{
		String[] columnNames = rowSet.getColumnNames();
		
		for (String name : columnNames)
		{
			if (name.equals(COL_SOURCE_ID))
				sourceId = rowSet.getLong(COL_SOURCE_ID);
			else if (name.equals(COL_SOURCE_TYPE_ID))
				sourceTypeId = rowSet.getInt(COL_SOURCE_TYPE_ID);
			else if (name.equals(COL_ROLE_ID))
				roleId = rowSet.getLong(COL_ROLE_ID);
			else if (name.equals(COL_INFO))
				info = rowSet.getString(COL_INFO);
			else if (name.equals(COL_TARGET_ID))
				targetId = rowSet.getLong(COL_TARGET_ID);
			else if (name.equals(COL_TARGET_TYPE_ID))
				targetTypeId = rowSet.getInt(COL_TARGET_TYPE_ID);

			else if (name.equals(A_COL_TARGET_DISPLAY_VALUE))
				targetDisplayValue = rowSet.getString(A_COL_TARGET_DISPLAY_VALUE);
			else if (name.equals(A_COL_TARGET_ICON_URI))
				targetIconUri = rowSet.getString(A_COL_TARGET_ICON_URI);
		}
	}

}
