/*
 * Maps rows of the meeting_time_slots table, each a start and finish stored as text, to
 * MeetingTimeSlot objects. The objects can also carry the _id of a matching unavailable_time_slots
 * row under the alias unavailable_id. Lookups go from a parameter map to a DbRowSet through the
 * inherited findByParams, then to objects through createFromRowSet or createAllFromRowSet, which
 * pair getEmptyInstance with initFromRowSet. Writes pass DbOperation objects to DbHelper with
 * TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.MeetingTimeSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class to provide all common database manipulation and related methods for the meeting_time_slots table. This base class
 * should not be modified directly as it is auto generated. Database behavior can be overridden in the MeetingTimeSlot class
 */

public class BaseMeetingTimeSlot extends BaseModel {
	public static final String TABLE_NAME = "meeting_time_slots";
	/**
	 * Maps unavailable_id to "unavailable_time_slots._id AS unavailable_id", which resolves only
	 * in a query that includes that table.
	 */
	public static final Map<String,String> PROJECTION_MAP;
	
	public static final String COL_ID = "_id";
	public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
	public static final String COL_START = "start";
	public static final String Q_COL_START = TABLE_NAME + "." + COL_START;
	public static final String COL_FINISH = "finish";
	public static final String Q_COL_FINISH = TABLE_NAME + "." + COL_FINISH;
	/**
	 * Leaves out unavailable_id, so default lookups keep unavailableId at 0.
	 */
	public static final String[] PROJECTION = new String[]{COL_ID, COL_START, COL_FINISH};
	
	/**
	 * Both times are NOT NULL TEXT; the schema enforces no format for them.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, start TEXT NOT NULL, finish TEXT NOT NULL);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	public long id;
	public String start;
	public String finish;
	/**
	 * Has no column in CREATE_SQL and is set only when the row set carries the unavailable_id
	 * alias.
	 */
	public long unavailableId;
	public static final String A_COL_UNAVAILABLE_ID = "unavailable_id";

	
	static {
		PROJECTION_MAP = new HashMap<String,String>();
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
		PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);

		PROJECTION_MAP.put(A_COL_UNAVAILABLE_ID, "unavailable_time_slots._id" + " AS " + A_COL_UNAVAILABLE_ID);
	};
	
	
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
		
	public String getStart() {
		return start;
	}
	
	public void setStart(String start) {
		this.start = start;
	}
		
	public String getFinish() {
		return finish;
	}
	
	public void setFinish(String finish) {
		this.finish = finish;
	}
	
	public long getUnavailableId() {
		return unavailableId;
	}
	
	public void setUnavailableId(long unavailableId) {
		this.unavailableId = unavailableId;
	}
	
	public static MeetingTimeSlot findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Builds a one-entry map under "id" and returns whatever findByParams gives, null included.
	 */
	public static MeetingTimeSlot findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * Returns a fresh MeetingTimeSlot whatever the row set holds.
	 */
	public static MeetingTimeSlot getEmptyInstance(DbRowSet rowSet) {
		return new MeetingTimeSlot();
	}
	
	public static MeetingTimeSlot findByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * No row set gives null; otherwise the row set is read and then closed.
	 */
	public static MeetingTimeSlot findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createFromRowSet(rowSet);
	}
	
	public static List<MeetingTimeSlot> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * No row set gives null; a row set without rows gives an empty list.
	 */
	public static List<MeetingTimeSlot> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createAllFromRowSet(rowSet);
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns the row set still open for the caller to clean up.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Overwrites the result on each row, so it returns the last row's object, or null when there
	 * are none.
	 */
	public static MeetingTimeSlot createFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		MeetingTimeSlot parcel = null;
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			parcel = (MeetingTimeSlot)MeetingTimeSlot.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			rowSet.moveToNext();
		}
		if (closeCursor) rowSet.cleanup();
		
		return parcel;
	}
	
	public static MeetingTimeSlot createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}
	
	public static List<MeetingTimeSlot> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * Rewinds, then appends one object per row in cursor order.
	 */
	public static List<MeetingTimeSlot> createAllFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		List<MeetingTimeSlot> list = new ArrayList<MeetingTimeSlot>();
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			MeetingTimeSlot parcel = (MeetingTimeSlot)MeetingTimeSlot.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			list.add(parcel);
			
			rowSet.moveToNext();
		}
		if (closeCursor) rowSet.cleanup();
		
		return list;
	}

	/**
	 * Exceptions from DbHelper reach the caller unchanged.
	 */
	public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
		dbHelper.batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		dbHelper.processOperation(operation, TABLE_NAME);
	}
	
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Only columns in the row set are copied; the unavailable_id alias fills unavailableId, and
	 * other names are skipped.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String colName: rowSet.getColumnNames()) {
			if (colName.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (colName.equals(COL_START)) {
				this.start = rowSet.getString(COL_START);
			} else if (colName.equals(COL_FINISH)) {
				this.finish = rowSet.getString(COL_FINISH);
			
			} else if (colName.equals(A_COL_UNAVAILABLE_ID)) {
				this.unavailableId = rowSet.getLong(A_COL_UNAVAILABLE_ID);
			}
		}
	}

}
