/*
 * Maps the features table to Java objects and follows the same pattern as the other generated
 * models. Finders pass TABLE_NAME and a projection to the four-argument findByParams. The
 * resulting row set is turned into one Feature per row with getEmptyInstance and initFromRowSet,
 * and is closed by default. PROJECTION_MAP has only the four stored columns and no joined aliases.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base DB model for the features table.
 */
public class BaseFeature extends BaseModel {

	public static final String TABLE_NAME = "features";

	public static final String COL_ID = "_id";
	public static final String COL_NAME = "name";
	public static final String COL_DATA_SOURCE_ID = "data_source_id";
	public static final String COL_MAP_ID = "map_id";

	/**
	 * The qualified form keeps _id unambiguous when features is joined with other tables that have
	 * their own _id, as in exhibitor queries.
	 */
	public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
	public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
	public static final String Q_COL_DATA_SOURCE_ID = TABLE_NAME + "." + COL_DATA_SOURCE_ID;
	public static final String Q_COL_MAP_ID = TABLE_NAME + "." + COL_MAP_ID;

	public static final String[] PROJECTION = {
			COL_ID,
			COL_NAME,
			COL_DATA_SOURCE_ID,
			COL_MAP_ID,
			};

	public long id;
	public String name;
	public long dataSourceId;
	public long mapId;

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
		PROJECTION_MAP.put(COL_DATA_SOURCE_ID, Q_COL_DATA_SOURCE_ID + " AS " + COL_DATA_SOURCE_ID);
		PROJECTION_MAP.put(COL_MAP_ID, Q_COL_MAP_ID + " AS " + COL_MAP_ID);
	}

	/**
	 * No column is NOT NULL here, so any field except the autoincrement id may be stored as NULL.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ COL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_NAME
			+ " TEXT, "
			+ COL_DATA_SOURCE_ID
			+ " INTEGER, "
			+ COL_MAP_ID
			+ " INTEGER"
			+ ");";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(long dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public long getMapId() {
		return mapId;
	}

	public void setMapId(long mapId) {
		this.mapId = mapId;
	}

	public static Feature findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}

	/**
	 * Looks the row up through the params map under the key "id"; it returns null when the row set
	 * is null or has no rows.
	 */
	public static Feature findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}

	public static Feature getEmptyInstance(DbRowSet rowSet) {
		return new Feature();
	}

	public static Feature findByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}

	/**
	 * A result with several rows yields the last one, because createFromRowSet keeps overwriting
	 * its instance.
	 */
	public static Feature findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createFromRowSet(rowSet);
	}

	public static List<Feature> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findAllByParams(dbHelper, PROJECTION, params);
	}

	public static List<Feature> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createAllFromRowSet(rowSet);
	}

	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}

	/**
	 * The caller owns the returned row set and must clean it up.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}

	// Builds an instance from each row in turn; the last row wins.
	public static Feature createFromRowSet(DbRowSet rowSet, boolean cleanup) {
		Feature instance = null;
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			instance = Feature.getEmptyInstance(rowSet);
			instance.initFromRowSet(rowSet);
		}
		if (cleanup) {
			rowSet.cleanup();
		}

		return instance;
	}

	public static Feature createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

	public static List<Feature> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}

	/**
	 * Returns an empty list, not null, when the row set has no rows; with cleanup false the row
	 * set stays open and is left positioned after its last row.
	 */
	public static List<Feature> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
		List<Feature> instances = new ArrayList<Feature>();
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			Feature instance = Feature.getEmptyInstance(rowSet);
			instance.initFromRowSet(rowSet);
			instances.add(instance);
		}
		if (cleanup) {
			rowSet.cleanup();
		}

		return instances;
	}

	public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations) throws Exception {
		dbHelper.batchProcess(dbOperations, TABLE_NAME);
	}

	public static void processOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
		dbHelper.processOperation(dbOperation, TABLE_NAME);
	}

	/**
	 * Passes no table name, unlike batchProcess and processOperation, so the operation itself must
	 * carry its target.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
		return dbHelper.processInsertOperation(dbOperation);
	}

	/**
	 * Only the columns present in the row set are copied; a custom projection without map_id
	 * leaves mapId at its previous value, 0 on a new instance.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String colName : rowSet.getColumnNames()) {
			if (colName.equals(COL_ID)) {
				id = rowSet.getLong(COL_ID);
			} else if (colName.equals(COL_NAME)) {
				name = rowSet.getString(COL_NAME);
			} else if (colName.equals(COL_DATA_SOURCE_ID)) {
				dataSourceId = rowSet.getLong(COL_DATA_SOURCE_ID);
			} else if (colName.equals(COL_MAP_ID)) {
				mapId = rowSet.getLong(COL_MAP_ID);
			}
		}
	}
}
