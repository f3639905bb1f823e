/*
 * Maps rows of the survey_responses table to SurveyResponse objects. Each finder passes a
 * parameter map, TABLE_NAME and a projection to the inherited findByParams to get a DbRowSet. It
 * then turns that row set into one model or a list through createFromRowSet or
 * createAllFromRowSet. Those create each instance with getEmptyInstance and fill it with
 * initFromRowSet. Writes go straight to DbHelper, mostly tagged with this table's name, and every
 * query here shares the column, qualified-column and SQL constants.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.SurveyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSurveyResponse extends BaseModel {

	public static final String COL_ID = "_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_SURVEY_TARGET_ID = "survey_target_id";
	public static final String COL_CREATED_ON = "created_on";
	public static final String COL_UPDATED_ON = "updated_on";
	
	/**
	 * Table-qualified forms of the same columns, for SQL that reads more than one table, where a
	 * bare name such as "_id" could match columns in both.
	 */
	public static final String Q_COL_ID = "survey_responses._id";
	public static final String Q_COL_USER_ID = "survey_responses.user_id";
	public static final String Q_COL_SURVEY_TARGET_ID = "survey_responses.survey_target_id";
	public static final String Q_COL_CREATED_ON = "survey_responses.created_on";
	public static final String Q_COL_UPDATED_ON = "survey_responses.updated_on";

	public static final String TABLE_NAME = "survey_responses";
	
	/**
	 * Both id columns are NOT NULL, so the database rejects an insert without user_id or
	 * survey_target_id. The two timestamp columns are plain TEXT with no default and are read back
	 * as strings without parsing.
	 */
	public static final String CREATE_SQL = "CREATE TABLE survey_responses (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, survey_target_id INTEGER NOT NULL, created_on TEXT, updated_on TEXT);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS survey_responses;";
	public static final String DELETE_SQL = "DELETE FROM survey_responses;";
	
	/**
	 * Default column list used by every overload that takes no projection argument.
	 */
	public static final String[] PROJECTION = {COL_ID, COL_USER_ID, COL_SURVEY_TARGET_ID, COL_CREATED_ON, COL_UPDATED_ON};
	
	/**
	 * Maps each bare column name to a qualified expression aliased back to that name, e.g.
	 * "user_id" to "survey_responses.user_id AS user_id", so result columns keep the bare names
	 * that initFromRowSet matches on.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	static {
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
		PROJECTION_MAP.put(COL_SURVEY_TARGET_ID, Q_COL_SURVEY_TARGET_ID + " AS " + COL_SURVEY_TARGET_ID);
		PROJECTION_MAP.put(COL_CREATED_ON, Q_COL_CREATED_ON + " AS " + COL_CREATED_ON);
		PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
	}
	
	public long id;
	public long userId;
	public long surveyTargetId;
	public String createdOn;
	public String updatedOn;
	
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return this.userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getSurveyTargetId() {
		return this.surveyTargetId;
	}

	public void setSurveyTargetId(long surveyTargetId) {
		this.surveyTargetId = surveyTargetId;
	}

	public String getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedOn() {
		return this.updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public static SurveyResponse findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}
	
	/**
	 * Wraps the id in a one-entry map under the key "id" and reuses findByParams, so a lookup by
	 * id follows the same path, and gives the same null result, as any other parameter lookup.
	 */
	public static SurveyResponse findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}
	
	/**
	 * The row set is never read. The loops below call this through SurveyResponse, so a static
	 * method of the same name declared there would be used instead of this one.
	 */
	public static SurveyResponse getEmptyInstance(DbRowSet rowSet) {
		return new SurveyResponse();
	}

	public static SurveyResponse findByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}
	
	/**
	 * Returns null when the inherited query gives back no row set; otherwise createFromRowSet
	 * consumes the row set and cleans it up.
	 */
	public static SurveyResponse findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		
        if (rowSet == null) {
        	return null;
        }
        
        return createFromRowSet(rowSet);
	}
	
    public static List<SurveyResponse> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null row set yields null rather than an empty list, so callers have to handle both null
     * and empty.
     */
    public static List<SurveyResponse> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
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
	 * Returns the raw row set with no conversion and no cleanup, which leaves cleanup to the
	 * caller.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}
	
	/**
	 * Every row is visited and model is replaced on each pass, so the last row wins and zero rows
	 * give null. For example, matching rows with _id 3 and then 7 return the model built from row
	 * 7.
	 */
	public static SurveyResponse createFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
    	SurveyResponse model = null;
        
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	model = SurveyResponse.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        
        // With autoCleanup false the row set stays readable after this call, and cleaning it up
        // becomes the caller's job.
        if (autoCleanup) {
        	rowSet.cleanup();
        }
        
        return model;
    }
	
	public static SurveyResponse createFromRowSet(DbRowSet rowSet) {
    	return createFromRowSet(rowSet, true);
    }
	
	public static List<SurveyResponse> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}
	
	/**
	 * Builds one fresh instance per row, in row-set order; a row set with no rows gives an empty
	 * list, not null.
	 */
	public static List<SurveyResponse> createAllFromRowSet(DbRowSet rowSet, boolean autoCleanup) {
		List<SurveyResponse> models = new ArrayList<SurveyResponse>();
		
		rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
        	SurveyResponse model = SurveyResponse.getEmptyInstance(rowSet);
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
	 * Unlike the two methods above, this passes no table name, only the operation, and returns the
	 * helper's long result unchanged.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
		return dbHelper.processInsertOperation(operation);
	}

	/**
	 * Only columns present in the row set are assigned, and columns with other names are skipped.
	 * With a narrower projection the other fields keep their prior values, which are 0 or null on
	 * a fresh instance.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		String[] columnNames = rowSet.getColumnNames();
		
		for (String column : columnNames) {
			if (column.equals(COL_ID)) {
				this.id = rowSet.getLong(COL_ID);
			} else if (column.equals(COL_USER_ID)) {
				this.userId = rowSet.getLong(COL_USER_ID);
			} else if (column.equals(COL_SURVEY_TARGET_ID)) {
				this.surveyTargetId = rowSet.getLong(COL_SURVEY_TARGET_ID);
			} else if (column.equals(COL_CREATED_ON)) {
				this.createdOn = rowSet.getString(COL_CREATED_ON);
			} else if (column.equals(COL_UPDATED_ON)) {
				this.updatedOn = rowSet.getString(COL_UPDATED_ON);
			}
		}
	}
}
