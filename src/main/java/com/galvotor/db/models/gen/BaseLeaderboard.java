/*
 * Maps rows of the leaderboard table, which hold a user id, points and a rank, to Leaderboard
 * objects. The objects can also carry a full name and icon URI read from user_items columns that
 * the table's own schema lacks. Lookups turn a parameter map into a DbRowSet through the inherited
 * findByParams, then into objects through createFromRowSet or createAllFromRowSet. Writes pass
 * DbOperation objects to DbHelper with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Leaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class to provide all common database manipulation and related methods for the leaderboard table. This base class
 * should not be modified directly as it is auto generated. Database behavior can be overridden in the Leaderboard class
 */

public class BaseLeaderboard extends BaseModel {
	public static final String TABLE_NAME = "leaderboard";
	/**
	 * Besides the four stored columns, maps full_name to "user_items.display_value AS full_name"
	 * and icon_uri to "user_items.icon_uri AS icon_uri". These two expressions resolve only in a
	 * query that includes the user_items table.
	 */
	public static final Map<String,String> PROJECTION_MAP;
	
	public static final String COL_ID = "_id";
	public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
	public static final String COL_USER_ID = "user_id";
	public static final String Q_COL_USER_ID = TABLE_NAME + "." + COL_USER_ID;
	public static final String COL_POINTS = "points";
	public static final String Q_COL_POINTS = TABLE_NAME + "." + COL_POINTS;
	public static final String COL_RANK = "rank";
	public static final String Q_COL_RANK = TABLE_NAME + "." + COL_RANK;
	/**
	 * Holds only the four stored columns, so lookups with this default leave fullName and iconUri
	 * null.
	 */
	public static final String[] PROJECTION = new String[]{COL_ID, COL_USER_ID, COL_POINTS, COL_RANK};
	
	/**
	 * rank is an SQL INTEGER but is read into an int, while points is read into a long.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, points INTEGER NOT NULL, rank INTEGER NOT NULL);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	public long id;
	public long userId;
	public long points;
	public int rank;
	/**
	 * fullName and iconUri have no column in CREATE_SQL. They are filled only when the row set
	 * carries the full_name or icon_uri aliases.
	 */
	public String fullName;
	public static final String A_COL_FULL_NAME = "full_name";
	public String iconUri;
	public static final String A_COL_ICON_URI = "icon_uri";
	
	static {
		PROJECTION_MAP = new HashMap<String,String>();
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
		PROJECTION_MAP.put(COL_POINTS, Q_COL_POINTS + " AS " + COL_POINTS);
		PROJECTION_MAP.put(COL_RANK, Q_COL_RANK + " AS " + COL_RANK);
		PROJECTION_MAP.put(A_COL_FULL_NAME, "user_items.display_value" + " AS " +  A_COL_FULL_NAME);
		PROJECTION_MAP.put(A_COL_ICON_URI, "user_items.icon_uri" + " AS " +  A_COL_ICON_URI);
		
	};
	
	
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
		
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
		
	public long getPoints() {
		return points;
	}
	
	public void setPoints(long points) {
		this.points = points;
	}
		
	public int getRank() {
		return rank;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
		
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}
	
	public static Leaderboard findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Sends the id under the key "id" and returns the result of findByParams, null included.
	 */
	public static Leaderboard findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * Ignores the row set. Calls made through Leaderboard would use a static getEmptyInstance
	 * declared there instead.
	 */
	public static Leaderboard getEmptyInstance(DbRowSet rowSet) {
		return new Leaderboard();
	}
	
	public static Leaderboard findByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set yields null; otherwise one Leaderboard is built and the row set closed.
	 */
	public static Leaderboard findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createFromRowSet(rowSet);
	}
	
	public static List<Leaderboard> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set yields null, while an empty one yields an empty list.
	 */
	public static List<Leaderboard> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createAllFromRowSet(rowSet);
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * The row set comes back open, and cleaning it up is the caller's job.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Every row replaces the previous result, so two rows give the object for the second; no rows
	 * give null.
	 */
	public static Leaderboard createFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		Leaderboard parcel = null;
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			parcel = (Leaderboard)Leaderboard.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			rowSet.moveToNext();
		}
		if (closeCursor) rowSet.cleanup();
		
		return parcel;
	}
	
	public static Leaderboard createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}
	
	public static List<Leaderboard> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * Each row becomes a new object in cursor order, after a rewind to the first row.
	 */
	public static List<Leaderboard> createAllFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		List<Leaderboard> list = new ArrayList<Leaderboard>();
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			Leaderboard parcel = (Leaderboard)Leaderboard.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			list.add(parcel);
			
			rowSet.moveToNext();
		}
		if (closeCursor) rowSet.cleanup();
		
		return list;
	}

	public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
		dbHelper.batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		dbHelper.processOperation(operation, TABLE_NAME);
	}
	
	/**
	 * Passes no TABLE_NAME, unlike batchProcess and processOperation, and returns DbHelper's long
	 * unchanged.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Matches the aliases full_name and icon_uri as well as the stored columns. A field whose
	 * column is absent from the row set keeps its value.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String colName: rowSet.getColumnNames()) {
			if (colName.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (colName.equals(COL_USER_ID)) {
				this.userId = rowSet.getLong(COL_USER_ID);
			} else if (colName.equals(COL_POINTS)) {
				this.points = rowSet.getLong(COL_POINTS);
			} else if (colName.equals(COL_RANK)) {
				this.rank = rowSet.getInt(COL_RANK);
			} else if (colName.equals(A_COL_FULL_NAME)) {
				this.fullName = rowSet.getString(A_COL_FULL_NAME);
			} else if (colName.equals(A_COL_ICON_URI)) {
				this.iconUri = rowSet.getString(A_COL_ICON_URI);
			}
		}
	}

}
