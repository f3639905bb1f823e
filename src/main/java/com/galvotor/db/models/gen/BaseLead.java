/*
 * Maps rows of the leads table to Lead objects and supplies the SQL text to create, drop or empty
 * that table. Lookups take a DbHelper and a parameter map and get a DbRowSet from the inherited
 * four-argument findByParams. They turn that row set into objects through createFromRowSet or
 * createAllFromRowSet. Each of those makes an instance with getEmptyInstance and fills it with
 * initFromRowSet. Writes pass DbOperation objects to DbHelper, tagged with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class to provide all common database manipulation and related methods for the leads table. This base class
 * should not be modified directly as it is auto generated. Database behavior can be overridden in the Lead class
 */

public class BaseLead extends BaseModel {
	public static final String TABLE_NAME = "leads";
	/**
	 * Filled once in the static block below. It maps each bare column name to a table-qualified
	 * select expression, for example "_id" to "leads._id AS _id", so the result column keeps the
	 * bare name that initFromRowSet matches even when other tables share a column name.
	 */
	public static final Map<String,String> PROJECTION_MAP;
	
	public static final String COL_ID = "_id";
	/**
	 * Each qualified name is TABLE_NAME, a dot and the column, so Q_COL_ID is "leads._id".
	 */
	public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
	public static final String COL_USER_ID = "user_id";
	public static final String Q_COL_USER_ID = TABLE_NAME + "." + COL_USER_ID;
	public static final String COL_EXHIBITOR_ID = "exhibitor_id";
	public static final String Q_COL_EXHIBITOR_ID = TABLE_NAME + "." + COL_EXHIBITOR_ID;
	public static final String COL_FIRST_NAME = "first_name";
	public static final String Q_COL_FIRST_NAME = TABLE_NAME + "." + COL_FIRST_NAME;
	public static final String COL_LAST_NAME = "last_name";
	public static final String Q_COL_LAST_NAME = TABLE_NAME + "." + COL_LAST_NAME;
	public static final String COL_EMAIL = "email";
	public static final String Q_COL_EMAIL = TABLE_NAME + "." + COL_EMAIL;
	public static final String COL_PHONE = "phone";
	public static final String Q_COL_PHONE = TABLE_NAME + "." + COL_PHONE;
	public static final String COL_UPDATED_ON = "updated_on";
	public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON;
	/**
	 * Default column list for every overload that takes no projection; it holds all eight columns,
	 * so initFromRowSet sets every field.
	 */
	public static final String[] PROJECTION = new String[]{COL_ID, COL_USER_ID, COL_EXHIBITOR_ID, COL_FIRST_NAME, COL_LAST_NAME, COL_EMAIL, COL_PHONE, COL_UPDATED_ON};
	
	/**
	 * _id is an auto-incrementing key. Email and phone are the only nullable columns, and
	 * updated_on is stored as text to match its String field.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, exhibitor_id INTEGER NOT NULL, first_name TEXT NOT NULL, last_name TEXT NOT NULL, email TEXT, phone TEXT, updated_on TEXT NOT NULL);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	/**
	 * Public fields mirror the columns one to one. Numbers start at 0 and strings at null until
	 * initFromRowSet or a setter assigns them.
	 */
	public long id;
	public long userId;
	public long exhibitorId;
	public String firstName;
	public String lastName;
	public String email;
	public String phone;
	public String updatedOn;
	
	static {
		PROJECTION_MAP = new HashMap<String,String>();
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
		PROJECTION_MAP.put(COL_EXHIBITOR_ID, Q_COL_EXHIBITOR_ID + " AS " + COL_EXHIBITOR_ID);
		PROJECTION_MAP.put(COL_FIRST_NAME, Q_COL_FIRST_NAME + " AS " + COL_FIRST_NAME);
		PROJECTION_MAP.put(COL_LAST_NAME, Q_COL_LAST_NAME + " AS " + COL_LAST_NAME);
		PROJECTION_MAP.put(COL_EMAIL, Q_COL_EMAIL + " AS " + COL_EMAIL);
		PROJECTION_MAP.put(COL_PHONE, Q_COL_PHONE + " AS " + COL_PHONE);
		PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
		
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
		
	public long getExhibitorId() {
		return exhibitorId;
	}
	
	public void setExhibitorId(long exhibitorId) {
		this.exhibitorId = exhibitorId;
	}
		
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
		
	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
		
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
		
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
		
	public String getUpdatedOn() {
		return updatedOn;
	}
	
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}
		
	
	
	public static Lead findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Wraps the id in a one-entry parameter map under the key "id" and returns whatever
	 * findByParams returns, including null.
	 */
	public static Lead findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * Ignores the row set and returns a fresh Lead. The row-set methods call it through Lead, so a
	 * static getEmptyInstance declared in Lead would hide this one.
	 */
	public static Lead getEmptyInstance(DbRowSet rowSet) {
		return new Lead();
	}
	
	public static Lead findByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set gives null; otherwise one Lead is built and the row set is closed.
	 */
	public static Lead findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createFromRowSet(rowSet);
	}
	
	public static List<Lead> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findAllByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Keeps every row instead of one. A null row set gives null, while a row set with no rows
	 * gives an empty list.
	 */
	public static List<Lead> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createAllFromRowSet(rowSet);
	}
	
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns the row set unclosed, so the caller must call cleanup on it.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Rewinds to the first row, then builds a new Lead for every row and keeps only the last. With
	 * rows A and B it returns the Lead from B; with no rows it returns null.
	 */
	public static Lead createFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		Lead parcel = null;
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			parcel = (Lead)Lead.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			rowSet.moveToNext();
		}
		// With closeCursor false the caller keeps the row set and must clean it up.
		if (closeCursor) rowSet.cleanup();
		
		return parcel;
	}
	
	public static Lead createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}
	
	public static List<Lead> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * Rewinds first, then adds one new Lead per row in cursor order; three rows give a list of
	 * three.
	 */
	public static List<Lead> createAllFromRowSet(DbRowSet rowSet, boolean closeCursor) {
		List<Lead> list = new ArrayList<Lead>();
		
		rowSet.moveToFirst();
		while(rowSet.isAfterLast() == false) {
			Lead parcel = (Lead)Lead.getEmptyInstance(rowSet);
			parcel.initFromRowSet(rowSet);
			list.add(parcel);
			
			rowSet.moveToNext();
		}
		if (closeCursor) rowSet.cleanup();
		
		return list;
	}

	/**
	 * Any exception from DbHelper propagates to the caller unchanged.
	 */
	public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
		dbHelper.batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		dbHelper.processOperation(operation, TABLE_NAME);
	}
	
	/**
	 * Returns the long from DbHelper unchanged; unlike the two methods above, this one passes no
	 * TABLE_NAME.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}
	
	/**
	 * Copies only columns present in the row set. With a projection of "_id" and "email", only id
	 * and email change and the other fields keep their earlier values. Reads come from the current
	 * cursor row, and unknown column names are skipped.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String colName: rowSet.getColumnNames()) {
			if (colName.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (colName.equals(COL_USER_ID)) {
				this.userId = rowSet.getLong(COL_USER_ID);
			} else if (colName.equals(COL_EXHIBITOR_ID)) {
				this.exhibitorId = rowSet.getLong(COL_EXHIBITOR_ID);
			} else if (colName.equals(COL_FIRST_NAME)) {
				this.firstName = rowSet.getString(COL_FIRST_NAME);
			} else if (colName.equals(COL_LAST_NAME)) {
				this.lastName = rowSet.getString(COL_LAST_NAME);
			} else if (colName.equals(COL_EMAIL)) {
				this.email = rowSet.getString(COL_EMAIL);
			} else if (colName.equals(COL_PHONE)) {
				this.phone = rowSet.getString(COL_PHONE);
			} else if (colName.equals(COL_UPDATED_ON)) {
				this.updatedOn = rowSet.getString(COL_UPDATED_ON);
			}
		}
	}

}
