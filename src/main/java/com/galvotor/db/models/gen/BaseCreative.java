/*
 * Maps rows of the creatives table to Creative objects and hands write operations to DbHelper. The
 * static constants hold the column names, their table-qualified forms, a default projection, an
 * alias map and the SQL to create, drop or empty the table. Each finder queries through the
 * inherited findByParams with TABLE_NAME fixed. The resulting row set is walked by
 * createFromRowSet or createAllFromRowSet, which make each object with getEmptyInstance and then
 * fill it with initFromRowSet. Batch and single operations get TABLE_NAME added before going to
 * the helper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Creative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCreative extends BaseModel
{
    public static final String TABLE_NAME = "creatives";

    public static final String COL_ID = "_id";
    public static final String COL_TYPE = "type";
    public static final String COL_NAME = "name";
    public static final String COL_PARAMETERS_JSON = "parameters_json";
    public static final String COL_CREATED_ON = "created_on";
    public static final String COL_UPDATED_ON = "updated_on";

    /**
     * Table-qualified names, e.g. Q_COL_NAME is "creatives.name", used to tell this table's
     * columns apart from same-named columns of other tables in one query.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_TYPE = TABLE_NAME + "." + COL_TYPE;
    public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
    public static final String Q_COL_PARAMETERS_JSON = TABLE_NAME + "." + COL_PARAMETERS_JSON;
    public static final String Q_COL_CREATED_ON = TABLE_NAME + "." + COL_CREATED_ON;
    public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON;

    /**
     * Default column list for every overload that takes no projection; its order matches the
     * columns in CREATE_SQL.
     */
    public static final String[] PROJECTION = {
            COL_ID,
            COL_TYPE,
            COL_NAME,
            COL_PARAMETERS_JSON,
            COL_CREATED_ON,
            COL_UPDATED_ON
    };

    /**
     * Maps each bare column name to a qualified, aliased select term, e.g. COL_NAME to
     * "creatives.name AS name", so result columns keep the bare names that initFromRowSet matches
     * on; filled once by the static block when the class loads.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static
    {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
        PROJECTION_MAP.put(COL_CREATED_ON, Q_COL_CREATED_ON + " AS " + COL_CREATED_ON);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    }

    /**
     * SQLite table definition: _id is assigned by the database on insert, and every other column
     * is NOT NULL with no default, so an insert has to supply all five.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_TYPE + " TEXT NOT NULL, " +
            COL_NAME + " TEXT NOT NULL, " +
            COL_PARAMETERS_JSON + " TEXT NOT NULL, " +
            COL_CREATED_ON + " TEXT NOT NULL, " +
            COL_UPDATED_ON + " TEXT NOT NULL" + ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Removes every row but keeps the table, whereas DROP_SQL removes the table itself.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Public fields mirror the columns one to one and the accessors below only read and write
     * them; the two timestamps stay as the text read from the row set, with no parsing here.
     */
    public long id;
    public String type;
    public String name;
    public String parametersJson;
    public String createdOn;
    public String updatedOn;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getParametersJson()
    {
        return parametersJson;
    }

    public void setParametersJson(String parametersJson)
    {
        this.parametersJson = parametersJson;
    }

    public String getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(String createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn()
    {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn)
    {
        this.updatedOn = updatedOn;
    }

    public static Creative findById(DbHelper dbHelper, long id)
    {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Wraps the id in a one-entry map keyed "id" and reuses findByParams, so the same null rules
     * apply to the result.
     */
    public static Creative findById(DbHelper dbHelper, String[] projection, long id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and returns a new blank Creative; its fields are filled afterwards by
     * initFromRowSet.
     */
    public static Creative getEmptyInstance(DbRowSet rowSet)
    {
        return new Creative();
    }

    public static Creative findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when the inherited query gives no row set, and also when the row set has no
     * rows, because createFromRowSet then keeps its initial null; the row set is cleaned up after
     * reading.
     */
    public static Creative findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Creative> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Unlike findByParams, a query with no matching rows gives an empty list; null comes back only
     * when no row set is returned.
     */
    public static List<Creative> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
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
     * Hands back the raw row set with no conversion and no cleanup done here.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static Creative createFromRowSet(DbRowSet rowSet, boolean cleanup)
    {
        Creative model = null;
        // Every row is read into a new object, so with several rows the object returned is the one
        // built from the last row; with no rows the method returns null.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
        {
            model = Creative.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
        }
        // Cleanup runs only after the loop, so every row has been read first; pass false to keep
        // using the row set afterwards.
        if (cleanup)
        {
            rowSet.cleanup();
        }
        return model;
    }

    public static Creative createFromRowSet(DbRowSet rowSet)
    {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Defaults to cleaning up the row set once all rows are converted.
     */
    public static List<Creative> createAllFromRowSet(DbRowSet rowSet)
    {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Creative> createAllFromRowSet(DbRowSet rowSet, boolean cleanup)
    {
        List<Creative> models = new ArrayList<Creative>();
        Creative model;
        // One object per row, in row order; an empty row set gives an empty list.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
        {
            model = Creative.getEmptyInstance(rowSet);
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
        // The helper runs the operations against this table, and any exception it throws reaches
        // the caller.
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception
    {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception
    {
        // Passes the operation to the helper without TABLE_NAME and returns the long the helper
        // reports.
        return dbHelper.processInsertOperation(operation);
    }

    public void initFromRowSet(DbRowSet rowSet)
    {
        // Copies only the columns present in the row set, so a narrower projection leaves the
        // other fields as they were, e.g. name stays null on a new object when only _id is
        // selected; column names not listed here are skipped.
        for (String colName : rowSet.getColumnNames())
        {
            if (colName.equals(COL_ID))
            {
                id = rowSet.getLong(COL_ID);
            }
            else if (colName.equals(COL_TYPE))
            {
                type = rowSet.getString(COL_TYPE);
            }
            else if (colName.equals(COL_NAME))
            {
                name = rowSet.getString(COL_NAME);
            }
            else if (colName.equals(COL_PARAMETERS_JSON))
            {
                parametersJson = rowSet.getString(COL_PARAMETERS_JSON);
            }
            else if (colName.equals(COL_CREATED_ON))
            {
                createdOn = rowSet.getString(COL_CREATED_ON);
            }
            else if (colName.equals(COL_UPDATED_ON))
            {
                updatedOn = rowSet.getString(COL_UPDATED_ON);
            }
        }
    }
}
