/*
 * Maps rows of the pending_survey_targets SQLite view onto PendingSurveyTarget objects. The class
 * holds the view's DDL and its column-name constants, one public field per view column, and static
 * helpers that run a parameter query through BaseModel.findByParams. createFromRowSet or
 * createAllFromRowSet then turn the returned DbRowSet into models: each instance comes from
 * getEmptyInstance, is filled by initFromRowSet, and the row set is cleaned up unless the caller
 * asks otherwise. The batch and operation helpers hand a DbOperation and the view name straight to
 * DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.PendingSurveyTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePendingSurveyTarget extends BaseModel
{
    /**
     * Used as the view name in DROP_SQL, as the prefix of every Q_COL_ constant, and as the name
     * passed to BaseModel and DbHelper on each query and operation.
     */
    public static final String TABLE_NAME = "pending_survey_targets";
    /**
     * Defines the view as a UNION of two selects. The first keeps targets of type id 4 joined to
     * their event, the event's item and a my_items row, with an event finish before the current
     * time and no survey_responses row; activation_time is that finish. Its attendee_state test
     * has an IS NULL branch because a != comparison against NULL is never true. The second keeps
     * type id 1 targets with no response, taking the current UTC time as activation_time, the
     * survey title as display_value and NULL for start and finish. UNION also drops fully
     * identical rows.
     */
    public static final String CREATE_SQL = "CREATE VIEW pending_survey_targets AS " +
    "    SELECT survey_targets._id AS _id, survey_targets.z_id AS target_z_id, survey_targets.z_type_id AS target_z_type_id, " +
    "      surveys._id AS survey_id, surveys.link_text AS survey_link_text, surveys.link_url AS survey_link_url, " +
    "      surveys.title AS survey_title, " +
    "      events.finish AS activation_time, survey_targets.required AS required, items.display_value AS display_value, " +
    "      events.start AS start, events.finish AS finish FROM survey_targets " +
    "    JOIN events ON events._id = survey_targets.z_id AND survey_targets.z_type_id = 4 " +
    "    JOIN items ON items.z_id = events._id AND items.z_type_id = 4 " +
    "    JOIN surveys ON surveys._id = survey_targets.survey_id " +
    "    LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id " +
    "    LEFT OUTER JOIN survey_responses ON survey_responses.survey_target_id = survey_targets._id " +
    "    WHERE survey_responses._id IS NULL AND datetime(events.finish) < datetime('now') AND my_items.z_id IS NOT NULL AND " +
    "      ((events.attendee_state != 'declined' AND events.attendee_state != 'pending' AND events.attendee_state != 'canceled') OR (events.attendee_state IS NULL)) " +
    "     UNION " +
    "     SELECT survey_targets._id AS _id, survey_targets.z_id AS target_z_id, survey_targets.z_type_id AS target_z_type_id, " +
    "      surveys._id AS survey_id, surveys.link_text AS survey_link_text, surveys.link_url AS survey_link_url, " +
    "      surveys.title AS survey_title, " +
    "      strftime('%Y-%m-%dT%H:%M:%SZ', 'now') AS activation_time, survey_targets.required AS required, surveys.title AS display_value, " +
    "      NULL AS start, NULL AS finish FROM survey_targets " +
    "    JOIN surveys ON surveys._id = survey_targets.survey_id " +
    "    LEFT OUTER JOIN survey_responses ON survey_responses.survey_target_id = survey_targets._id " +
    "    WHERE survey_targets.z_type_id = 1 AND survey_responses._id IS NULL " +
    ";";
    /**
     * IF EXISTS lets the drop run without error when the view has not been created.
     */
    public static final String DROP_SQL = "DROP VIEW IF EXISTS " + TABLE_NAME + ";";
    /**
     * Bare names as aliased in the view's select list; initFromRowSet matches row-set column names
     * against these exactly, so renaming an alias in CREATE_SQL requires renaming the constant
     * too.
     */
    public static final String COL_ID = "_id";
    public static final String COL_TARGET_Z_ID = "target_z_id";
    public static final String COL_TARGET_Z_TYPE_ID = "target_z_type_id";
    public static final String COL_SURVEY_ID = "survey_id";
    public static final String COL_SURVEY_LINK_TEXT = "survey_link_text";
    public static final String COL_SURVEY_LINK_URL = "survey_link_url";
    public static final String COL_SURVEY_TITLE = "survey_title";
    public static final String COL_ACTIVATION_TIME = "activation_time";
    public static final String COL_REQUIRED = "required";
    public static final String COL_DISPLAY_VALUE = "display_value";
    public static final String COL_START = "start";
    public static final String COL_FINISH = "finish";
    /**
     * Table-qualified forms, e.g. Q_COL_ID is "pending_survey_targets._id", used as the source
     * side of each PROJECTION_MAP entry.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_TARGET_Z_ID = TABLE_NAME + "." + COL_TARGET_Z_ID;
    public static final String Q_COL_TARGET_Z_TYPE_ID = TABLE_NAME + "." + COL_TARGET_Z_TYPE_ID;
    public static final String Q_COL_SURVEY_ID = TABLE_NAME + "." + COL_SURVEY_ID;
    public static final String Q_COL_SURVEY_LINK_TEXT = TABLE_NAME + "." + COL_SURVEY_LINK_TEXT;
    public static final String Q_COL_SURVEY_LINK_URL = TABLE_NAME + "." + COL_SURVEY_LINK_URL;
    public static final String Q_COL_SURVEY_TITLE = TABLE_NAME + "." + COL_SURVEY_TITLE;
    public static final String Q_COL_ACTIVATION_TIME = TABLE_NAME + "." + COL_ACTIVATION_TIME;
    public static final String Q_COL_REQUIRED = TABLE_NAME + "." + COL_REQUIRED;
    public static final String Q_COL_DISPLAY_VALUE = TABLE_NAME + "." + COL_DISPLAY_VALUE;
    public static final String Q_COL_START = TABLE_NAME + "." + COL_START;
    public static final String Q_COL_FINISH = TABLE_NAME + "." + COL_FINISH;
    /**
     * Default column list for the overloads that take no projection; it names all twelve view
     * columns.
     */
    public static final String[] PROJECTION = { COL_ID, COL_TARGET_Z_ID, COL_TARGET_Z_TYPE_ID, COL_SURVEY_ID, COL_SURVEY_LINK_TEXT, COL_SURVEY_LINK_URL, COL_SURVEY_TITLE, COL_ACTIVATION_TIME, COL_REQUIRED, COL_DISPLAY_VALUE, COL_START, COL_FINISH };
    /**
     * Filled once by the static block below, mapping each bare name to a qualified select
     * expression, e.g. "survey_id" to "pending_survey_targets.survey_id AS survey_id", so the
     * result column keeps the bare name.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static
    {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TARGET_Z_ID, Q_COL_TARGET_Z_ID + " AS " + COL_TARGET_Z_ID);
        PROJECTION_MAP.put(COL_TARGET_Z_TYPE_ID, Q_COL_TARGET_Z_TYPE_ID + " AS " + COL_TARGET_Z_TYPE_ID);
        PROJECTION_MAP.put(COL_SURVEY_ID, Q_COL_SURVEY_ID + " AS " + COL_SURVEY_ID);
        PROJECTION_MAP.put(COL_SURVEY_LINK_TEXT, Q_COL_SURVEY_LINK_TEXT + " AS " + COL_SURVEY_LINK_TEXT);
        PROJECTION_MAP.put(COL_SURVEY_LINK_URL, Q_COL_SURVEY_LINK_URL + " AS " + COL_SURVEY_LINK_URL);
        PROJECTION_MAP.put(COL_SURVEY_TITLE, Q_COL_SURVEY_TITLE + " AS " + COL_SURVEY_TITLE);
        PROJECTION_MAP.put(COL_ACTIVATION_TIME, Q_COL_ACTIVATION_TIME + " AS " + COL_ACTIVATION_TIME);
        PROJECTION_MAP.put(COL_REQUIRED, Q_COL_REQUIRED + " AS " + COL_REQUIRED);
        PROJECTION_MAP.put(COL_DISPLAY_VALUE, Q_COL_DISPLAY_VALUE + " AS " + COL_DISPLAY_VALUE);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
    }

    /**
     * Fields are public as well as wrapped by accessors, and keep their Java defaults (0, null,
     * false) for any column absent from the row set given to initFromRowSet.
     */
    public long id;
    public long targetZId;
    public long targetZTypeId;
    public long surveyId;
    public String surveyLinkText;
    public String surveyLinkUrl;
    public String surveyTitle;
    /**
     * Text, not a parsed time: the event finish for rows from the first branch, or the query-time
     * UTC timestamp for rows from the second.
     */
    public String activationTime;
    /**
     * Held as an integer in the view; initFromRowSet converts it to a boolean.
     */
    public boolean required;
    public String displayValue;
    /**
     * Null for rows from the view's second branch, which selects NULL for both start and finish.
     */
    public String start;
    public String finish;

    public BasePendingSurveyTarget()
    {
        // empty constructor
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public long getTargetZId()
    {
        return this.targetZId;
    }

    public void setTargetZId(final long targetZId)
    {
        this.targetZId = targetZId;
    }

    public long getTargetZTypeId()
    {
        return this.targetZTypeId;
    }

    public void setTargetZTypeId(final long targetZTypeId)
    {
        this.targetZTypeId = targetZTypeId;
    }

    public long getSurveyId()
    {
        return this.surveyId;
    }

    public void setSurveyId(final long surveyId)
    {
        this.surveyId = surveyId;
    }

    public String getSurveyLinkText()
    {
        return this.surveyLinkText;
    }

    public void setSurveyLinkText(final String surveyLinkText)
    {
        this.surveyLinkText = surveyLinkText;
    }

    public String getSurveyLinkUrl()
    {
        return this.surveyLinkUrl;
    }

    public void setSurveyLinkUrl(final String surveyLinkUrl)
    {
        this.surveyLinkUrl = surveyLinkUrl;
    }

    public String getSurveyTitle()
    {
        return this.surveyTitle;
    }

    public void setSurveyTitle(final String surveyTitle)
    {
        this.surveyTitle = surveyTitle;
    }

    public String getActivationTime()
    {
        return this.activationTime;
    }

    public void setActivationTime(final String activationTime)
    {
        this.activationTime = activationTime;
    }

    public boolean required()
    {
        return this.required;
    }

    public void setRequired(final boolean required)
    {
        this.required = required;
    }

    public String getDisplayValue()
    {
        return this.displayValue;
    }

    public void setDisplayValue(final String displayValue)
    {
        this.displayValue = displayValue;
    }

    public String getStart()
    {
        return this.start;
    }

    public void setStart(final String start)
    {
        this.start = start;
    }

    public String getFinish()
    {
        return this.finish;
    }

    public void setFinish(final String finish)
    {
        this.finish = finish;
    }

    /**
     * The rowSet argument is not read; a blank PendingSurveyTarget is returned for initFromRowSet
     * to fill, and both converters call this once per row.
     */
    public static PendingSurveyTarget getEmptyInstance(DbRowSet rowSet)
    {
        return new PendingSurveyTarget();
    }

    public static PendingSurveyTarget findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when BaseModel.findByParams yields no row set; otherwise createFromRowSet
     * converts the rows and cleans the row set up.
     */
    public static PendingSurveyTarget findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<PendingSurveyTarget> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when no row set comes back, but an empty list when a row set arrives with no
     * rows.
     */
    public static List<PendingSurveyTarget> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Hands back the row set without converting or cleaning it up, leaving both to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Moves to the first row and reads each row into a new instance, reassigning model every time,
     * so for a three-row set three instances are built and the third is returned; with no rows the
     * loop never runs and null is returned.
     */
    public static PendingSurveyTarget createFromRowSet(DbRowSet rowSet, boolean closeRowSet)
    {
        PendingSurveyTarget model = null;
        rowSet.moveToFirst();
        while(!rowSet.isAfterLast())
        {
            model = PendingSurveyTarget.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // Cleanup comes after the loop so the row set stays open while rows are read; passing
        // false keeps it usable afterwards.
        if(closeRowSet)
        {
            rowSet.cleanup();
        }
        return model;
    }

    public static PendingSurveyTarget createFromRowSet(DbRowSet rowSet)
    {
        return createFromRowSet(rowSet, true);
    }

    public static List<PendingSurveyTarget> createAllFromRowSet(DbRowSet rowSet)
    {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one instance per row in row order; for a two-row set the list holds two models, and
     * the cursor is past the last row when cleanup runs.
     */
    public static List<PendingSurveyTarget> createAllFromRowSet(DbRowSet rowSet, boolean closeRowSet)
    {
        List<PendingSurveyTarget> modelList = new ArrayList<PendingSurveyTarget>();
        PendingSurveyTarget model;
        rowSet.moveToFirst();
        while(!rowSet.isAfterLast())
        {
            model = PendingSurveyTarget.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            modelList.add(model);
            rowSet.moveToNext();
        }
        if(closeRowSet)
        {
            rowSet.cleanup();
        }
        return modelList;
    }

    /**
     * The whole list and the view name go to DbHelper in one call; any exception from the helper
     * reaches the caller.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> opList)  throws Exception
    {
        dbHelper.batchProcess(opList, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike processOperation, passes only the operation without the view name, and returns the
     * long the helper produces.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Walks the row set's own column names rather than PROJECTION, so a narrower projection leaves
     * unlisted fields unchanged and names matching none of the twelve constants are skipped; every
     * read comes from the row the cursor currently points at.
     */
    public void initFromRowSet(DbRowSet rowSet)
    {
        for(String column : rowSet.getColumnNames())
        {
            if(column.equals(COL_ID))
            {
                id = rowSet.getLong(COL_ID);
            }
            else if(column.equals(COL_TARGET_Z_ID))
            {
                targetZId = rowSet.getLong(COL_TARGET_Z_ID);
            }
            else if(column.equals(COL_TARGET_Z_TYPE_ID))
            {
                targetZTypeId = rowSet.getLong(COL_TARGET_Z_TYPE_ID);
            }
            else if(column.equals(COL_SURVEY_ID))
            {
                surveyId = rowSet.getLong(COL_SURVEY_ID);
            }
            else if(column.equals(COL_SURVEY_LINK_TEXT))
            {
                surveyLinkText = rowSet.getString(COL_SURVEY_LINK_TEXT);
            }
            else if(column.equals(COL_SURVEY_LINK_URL))
            {
                surveyLinkUrl = rowSet.getString(COL_SURVEY_LINK_URL);
            }
            else if(column.equals(COL_SURVEY_TITLE))
            {
                surveyTitle = rowSet.getString(COL_SURVEY_TITLE);
            }
            else if(column.equals(COL_ACTIVATION_TIME))
            {
                activationTime = rowSet.getString(COL_ACTIVATION_TIME);
            }
            else if(column.equals(COL_REQUIRED))
            {
                // Only an integer value of 1 gives true; 0, 2 or any other value gives false.
                required = rowSet.getInt(COL_REQUIRED) == 1;
            }
            else if(column.equals(COL_DISPLAY_VALUE))
            {
                displayValue = rowSet.getString(COL_DISPLAY_VALUE);
            }
            else if(column.equals(COL_START))
            {
                start = rowSet.getString(COL_START);
            }
            else if(column.equals(COL_FINISH))
            {
                finish = rowSet.getString(COL_FINISH);
            }
        }
    }
}
