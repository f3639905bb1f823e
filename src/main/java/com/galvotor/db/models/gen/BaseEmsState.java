/*
 * Maps rows of the ems_states table, each an exhibitor id with a boolean flag, to EmsState
 * objects. The constants give names, projection and SQL, and the static finders query through the
 * inherited findByParams with TABLE_NAME. They turn the row set into objects via getEmptyInstance
 * and initFromRowSet. The write helpers pass operations straight to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.EmsState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEmsState extends BaseModel
{
    public static final String TABLE_NAME = "ems_states";

    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_EMS_ACTIVATED = "ems_activated";

    /**
     * Table-qualified names, e.g. "ems_states.exhibitor_id", for queries that involve more than
     * one table.
     */
    public static final String Q_COL_EXHIBITOR_ID = TABLE_NAME + "." + COL_EXHIBITOR_ID;
    public static final String Q_COL_EMS_ACTIVATED = TABLE_NAME + "." + COL_EMS_ACTIVATED;

    public static final String[] PROJECTION = {
            COL_EXHIBITOR_ID,
            COL_EMS_ACTIVATED
    };

    /**
     * Maps each bare column to an aliased term such as "ems_states.ems_activated AS ems_activated"
     * so results keep the names initFromRowSet expects.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static
    {
        PROJECTION_MAP.put(COL_EXHIBITOR_ID, Q_COL_EXHIBITOR_ID + " AS " + COL_EXHIBITOR_ID);
        PROJECTION_MAP.put(COL_EMS_ACTIVATED, Q_COL_EMS_ACTIVATED + " AS " + COL_EMS_ACTIVATED);
    }

    /**
     * The table has no primary key or unique constraint, so several rows may share one
     * exhibitor_id; the BOOLEAN flag is kept by SQLite as an integer, which initFromRowSet reads
     * back as 0 or 1.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" +
            COL_EXHIBITOR_ID + " INTEGER NOT NULL, " +
            COL_EMS_ACTIVATED + " BOOLEAN NOT NULL" + ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public long exhibitorId;
    public boolean emsActivated;

    public long getExhibitorId()
    {
        return exhibitorId;
    }

    public void setExhibitorId(long exhibitorId)
    {
        this.exhibitorId = exhibitorId;
    }

    public boolean emsActivated()
    {
        return emsActivated;
    }

    public void setEmsActivated(boolean emsActivated)
    {
        this.emsActivated = emsActivated;
    }

    public static EmsState getEmptyInstance(DbRowSet rowSet)
    {
        return new EmsState();
    }

    public static EmsState findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when there is no row set or it has no rows; when several rows match, the object
     * is built from the last one.
     */
    public static EmsState findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<EmsState> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * No matching rows gives an empty list; null only when no row set is returned.
     */
    public static List<EmsState> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet;
        rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns the raw row set; nothing is converted or cleaned up here.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static EmsState createFromRowSet(DbRowSet rowSet, boolean cleanup)
    {
        EmsState model = null;
        // Each row replaces the previous object, so the last row wins; with no rows the result
        // stays null.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
        {
            model = EmsState.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
        }
        if (cleanup)
        {
            rowSet.cleanup();
        }
        return model;
    }

    public static EmsState createFromRowSet(DbRowSet rowSet)
    {
        return createFromRowSet(rowSet, true);
    }

    public static List<EmsState> createAllFromRowSet(DbRowSet rowSet)
    {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<EmsState> createAllFromRowSet(DbRowSet rowSet, boolean cleanup)
    {
        List<EmsState> models = new ArrayList<EmsState>();
        EmsState model;
        // One object per row, in row order; an empty row set gives an empty list.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
        {
            model = EmsState.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            models.add(model);
        }
        if (cleanup)
        {
            rowSet.cleanup();
        }
        return models;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception
    {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception
    {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception
    {
        // The operation goes to the helper without TABLE_NAME, and the helper's long result is
        // returned unchanged.
        return dbHelper.processInsertOperation(operation);
    }

    public void initFromRowSet(DbRowSet rowSet)
    {
        // Only columns present in the row set are copied, so fields for unselected columns keep
        // their current values, e.g. 0 or false on a new object.
        for (String colName : rowSet.getColumnNames())
        {
            if (colName.equals(COL_EXHIBITOR_ID))
            {
                exhibitorId = rowSet.getLong(COL_EXHIBITOR_ID);
            }
            else if (colName.equals(COL_EMS_ACTIVATED))
            {
                // Only a stored 1 becomes true; 0 and any other integer, e.g. 2, read as false.
                emsActivated = rowSet.getInt(COL_EMS_ACTIVATED) == 1;
            }
        }
    }
}
