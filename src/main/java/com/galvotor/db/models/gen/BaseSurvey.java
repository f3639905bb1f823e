/*
 * Maps rows of the surveys table to Survey objects, plus two values taken from a survey_targets
 * table when a query joins it. The static strings hold the schema and qualified column names, and
 * PROJECTION_MAP also aliases the two joined columns. The finders pass a projection and parameter
 * map to the inherited findByParams and convert the returned DbRowSet through the create methods.
 * Those methods fill each object with initFromRowSet and clean up the row set by default. Writes
 * are handed to DbHelper, mostly with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSurvey extends BaseModel {

    public static final String TABLE_NAME = "surveys";

    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_LINK_TEXT = "link_text";
    public static final String COL_LINK_URL = "link_url";
    public static final String COL_IS_PUBLIC = "is_public";
    /**
     * These two names are not surveys columns. They appear only as aliases in PROJECTION_MAP and
     * are absent from CREATE_SQL and PROJECTION, so the default finders never fill them.
     */
    public static final String A_COL_EVENT_SURVEY_TARGET_ID = "event_survey_target_id";
    public static final String A_COL_EVENT_SURVEY_REQUIRED = "event_survey_required";

    public static final String Q_COL_ID = TABLE_NAME +"."+ COL_ID;
    public static final String Q_COL_TITLE = TABLE_NAME +"."+ COL_TITLE;
    public static final String Q_COL_LINK_TEXT = TABLE_NAME +"."+ COL_LINK_TEXT;
    public static final String Q_COL_LINK_URL = TABLE_NAME +"."+ COL_LINK_URL;
    public static final String Q_COL_IS_PUBLIC = TABLE_NAME +"."+ COL_IS_PUBLIC;

    /**
     * is_public is BOOLEAN with default 0, so a row inserted without it reads back as false.
     */
    public static final String CREATE_SQL = "CREATE TABLE "+ TABLE_NAME +" ("+ COL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ COL_TITLE +" TEXT NOT NULL, "+ COL_LINK_TEXT +" TEXT NOT NULL, "+ COL_LINK_URL +" TEXT NOT NULL, "+ COL_IS_PUBLIC +" BOOLEAN NOT NULL DEFAULT 0);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS "+ TABLE_NAME +";";

    public static final String DELETE_SQL = "DELETE FROM "+ TABLE_NAME +";";

    /**
     * The default projection covers only the five table columns, not the two joined aliases.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_TITLE,
            COL_LINK_TEXT,
            COL_LINK_URL,
            COL_IS_PUBLIC
    };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID +" AS "+ COL_ID);
        PROJECTION_MAP.put(COL_TITLE, Q_COL_TITLE +" AS "+ COL_TITLE);
        PROJECTION_MAP.put(COL_LINK_TEXT, Q_COL_LINK_TEXT +" AS "+ COL_LINK_TEXT);
        PROJECTION_MAP.put(COL_LINK_URL, Q_COL_LINK_URL +" AS "+ COL_LINK_URL);
        PROJECTION_MAP.put(COL_IS_PUBLIC, Q_COL_IS_PUBLIC +" AS "+ COL_IS_PUBLIC);
        // These two entries are qualified with survey_targets rather than TABLE_NAME, so they only
        // resolve in a query that joins that table. The aliases give the row set the names that
        // initFromRowSet checks.
        PROJECTION_MAP.put(A_COL_EVENT_SURVEY_TARGET_ID, "survey_targets._id AS "+ A_COL_EVENT_SURVEY_TARGET_ID);
        PROJECTION_MAP.put(A_COL_EVENT_SURVEY_REQUIRED, "survey_targets.required AS "+ A_COL_EVENT_SURVEY_REQUIRED);

    }

    public long id;
    public String title;
    public String linkText;
    public String linkUrl;
    /**
     * Derived from an integer column in initFromRowSet.
     */
    public boolean isPublic;
    /**
     * Both are kept as Strings and read with getString, including the alias of survey_targets._id.
     * They stay null when the query has no join.
     */
    public String eventSurveyTargetId;
    public String eventSurveyRequired;

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getEventSurveyTargetId() {
        return eventSurveyTargetId;
    }

    public void setEventSurveyTargetId(String eventSurveyTargetId) {
        this.eventSurveyTargetId = eventSurveyTargetId;
    }

    public String getEventSurveyRequired() {
        return eventSurveyRequired;
    }

    public void setEventSurveyRequired(String eventSurveyRequired) {
        this.eventSurveyRequired = eventSurveyRequired;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Finders
    ///////////////////////////////////////////////////////////////////////////

    public static Survey findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Survey findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes in under the key "id" and takes the generic parameter path.
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    public static Survey findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Survey findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null; otherwise the row set is converted and cleaned up.
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Survey> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Survey> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null, but a row set with no rows gives an empty list.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // Returns the raw row set, with no cleanup on this path; the caller must clean it up.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * The row set is not read. Callers invoke this through Survey, so a static method of this name
     * declared there is used instead.
     */
    public static Survey getEmptyInstance(DbRowSet rowSet) {
        return new Survey();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Create From RowSet
    ///////////////////////////////////////////////////////////////////////////

    public static Survey createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static Survey createFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Survey obj = null;
        // Every row replaces obj, so the result is the last row's survey. For example, a join that
        // yields two rows for one survey returns the second row's target values. Zero rows return
        // null.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Survey.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        if (closeRowSet) {
            rowSet.cleanup();
        }
        return obj;
    }

    public static List<Survey> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Survey> createAllFromRowSet(DbRowSet rowSet, boolean closeRowSet) {
        Survey obj;
        List<Survey> objs = new ArrayList<Survey>();
        // Builds one instance per row; a joined query can produce several Survey objects with the
        // same id, one per matching target row.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = Survey.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            objs.add(obj);
            rowSet.moveToNext();
        }
        if (closeRowSet) {
            rowSet.cleanup();
        }
        return objs;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Database Updates
    ///////////////////////////////////////////////////////////////////////////

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations) throws Exception {
        dbHelper.batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        dbHelper.processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
        // No table name is passed, unlike the two methods above.
        return dbHelper.processInsertOperation(dbOperation);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////////////////////////////////

    public void initFromRowSet(DbRowSet rowSet) {
        // Only the columns present are read, so the joined aliases are filled only when the query
        // selects them.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_TITLE)) {
                title = rowSet.getString(COL_TITLE);
            } else if (colName.equals(COL_LINK_TEXT)) {
                linkText = rowSet.getString(COL_LINK_TEXT);
            } else if (colName.equals(COL_LINK_URL)) {
                linkUrl = rowSet.getString(COL_LINK_URL);
            } else if (colName.equals(COL_IS_PUBLIC)) {
                // Only exactly 1 maps to true; 0 or any other integer, e.g. 2, gives false.
                isPublic = (rowSet.getInt(COL_IS_PUBLIC) == 1);
            } else if (colName.equals(A_COL_EVENT_SURVEY_TARGET_ID)) {
                eventSurveyTargetId = rowSet.getString(A_COL_EVENT_SURVEY_TARGET_ID);
            } else if (colName.equals(A_COL_EVENT_SURVEY_REQUIRED)) {
                eventSurveyRequired = rowSet.getString(A_COL_EVENT_SURVEY_REQUIRED);
            }
        }
    }

}
