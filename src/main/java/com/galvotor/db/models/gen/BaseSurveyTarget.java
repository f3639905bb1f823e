/*
 * Maps rows of the survey_targets table to SurveyTarget objects. Each finder builds a parameter
 * map and calls the inherited findByParams with TABLE_NAME and a projection. It then converts the
 * returned DbRowSet through createFromRowSet or createAllFromRowSet, which create instances with
 * getEmptyInstance and fill them with initFromRowSet. Writes go straight to DbHelper. The required
 * flag is stored as an integer-valued BOOLEAN column and turned back into a Java boolean on read.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.SurveyTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSurveyTarget extends BaseModel {

	public static final String COL_ID = "_id";
	public static final String COL_SURVEY_ID = "survey_id";
	public static final String COL_Z_ID = "z_id";
	public static final String COL_Z_TYPE_ID = "z_type_id";
	public static final String COL_REQUIRED = "required";
	
	/**
	 * Table-qualified column names for SQL that reads other tables as well, where bare names like
	 * "_id" could be ambiguous.
	 */
	public static final String Q_COL_ID = "survey_targets._id";
	public static final String Q_COL_SURVEY_ID = "survey_targets.survey_id";
	public static final String Q_COL_Z_ID = "survey_targets.z_id";
	public static final String Q_COL_Z_TYPE_ID = "survey_targets.z_type_id";
	public static final String Q_COL_REQUIRED = "survey_targets.required";

	public static final String TABLE_NAME = "survey_targets";
	
	/**
	 * Four columns are NOT NULL and must be supplied on insert, while required falls back to 0
	 * when omitted and so reads back as false.
	 */
	public static final String CREATE_SQL = "CREATE TABLE survey_targets (_id INTEGER PRIMARY KEY AUTOINCREMENT, survey_id INTEGER NOT NULL, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, required BOOLEAN DEFAULT 0);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS survey_targets;";
	public static final String DELETE_SQL = "DELETE FROM survey_targets;";
	
	public static final String[] PROJECTION = {COL_ID, COL_SURVEY_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_REQUIRED};
	
	/**
	 * Each bare column maps to its qualified form aliased back to the bare name, e.g. "required"
	 * to "survey_targets.required AS required", so initFromRowSet still recognises the result
	 * columns.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	static {
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_SURVEY_ID, Q_COL_SURVEY_ID + " AS " + COL_SURVEY_ID);
		PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
		PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
		PROJECTION_MAP.put(COL_REQUIRED, Q_COL_REQUIRED + " AS " + COL_REQUIRED);
	}
	
	public long id;
	public long surveyId;
	public long zId;
	public long zTypeId;
	/**
	 * Filled from the integer column by comparing against 1, so it is true only for a stored value
	 * of exactly 1.
	 */
	public boolean required;
	
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSurveyId() {
		return this.surveyId;
	}

	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}

	public long getZId() {
		return this.zId;
	}

	public void setZId(long zId) {
		this.zId = zId;
	}

	public long getZTypeId() {
		return this.zTypeId;
	}

	public void setZTypeId(long zTypeId) {
		this.zTypeId = zTypeId;
	}

	public boolean required() {
		return this.required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public static SurveyTarget findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Builds a single-entry map keyed "id" and reuses findByParams, so it yields null both when no
	 * row set comes back and when no row matches.
	 */
	public static SurveyTarget findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * Ignores the row set. Callers invoke it as SurveyTarget.getEmptyInstance, so a same-named
	 * static method in that class would take its place.
	 */
	public static SurveyTarget getEmptyInstance(DbRowSet rowSet) {
		return new SurveyTarget();
	}

	public static SurveyTarget findByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * A null row set from the inherited query gives null; otherwise createFromRowSet reads the row
	 * set and cleans it up.
	 */
	public static SurveyTarget findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		
        if (rowSet == null) {
        	return null;
        }
        
        return createFromRowSet(rowSet);
	}
	
    public static List<SurveyTarget> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null, not an empty list, when no row set comes back.
     */
    public static List<SurveyTarget> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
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
	 * Hands the row set back unconverted and uncleaned, so cleanup is up to the caller.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Overwrites model on every row, so several matches return only the last row's model and no
	 * rows return null. For example, two targets with survey_id 5 and _id 2 and 9, in that order,
	 * give the target with _id 9.
	 */
	public static SurveyTarget createFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
    	SurveyTarget model = null;
        
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	model = SurveyTarget.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        
        // Passing false keeps the row set open for further reading, and the caller then has to
        // clean it up.
        if (autoCleanup) {
        	rowSet.cleanup();
        }
        
        return model;
    }
	
	public static SurveyTarget createFromRowSet(DbRowSet rowSet) {
    	return createFromRowSet(rowSet, true);
    }
	
	public static List<SurveyTarget> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * One new instance per row, added in row-set order; an empty row set gives an empty list.
	 */
	public static List<SurveyTarget> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
		List<SurveyTarget> models = new ArrayList<SurveyTarget>();
		
		rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	SurveyTarget model = SurveyTarget.getEmptyInstance(rowSet);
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
	 * Differs from batchProcess and processOperation in passing only the operation, not
	 * TABLE_NAME, and returns the helper's long result as is.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}

	/**
	 * Sets only fields whose columns appear in the row set and ignores other columns, so a partial
	 * projection leaves the rest at prior or default values.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		String[] columnNames = rowSet.getColumnNames();
		
		for (String column : columnNames) {
			if (column.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (column.equals(COL_SURVEY_ID)) {
				this.surveyId = rowSet.getLong(COL_SURVEY_ID);
			} else if (column.equals(COL_Z_ID)) {
				this.zId = rowSet.getLong(COL_Z_ID);
			} else if (column.equals(COL_Z_TYPE_ID)) {
				this.zTypeId = rowSet.getLong(COL_Z_TYPE_ID);
			} else if (column.equals(COL_REQUIRED)) {
				// Only exactly 1 counts as true: a stored 0 gives false, and so would 2 or -1.
				this.required = rowSet.getInt(COL_REQUIRED) == 1;
			}
		}
	}
}
