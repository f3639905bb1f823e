/*
 * Maps the campaigns table to Java objects. It holds the column name constants, the SQL to create,
 * drop and empty the table, and the default projection. Its static finders hand a query to the
 * inherited findByParams and turn the returned row set into Campaign objects through
 * getEmptyInstance and initFromRowSet. The single-row and list readers walk the cursor the same
 * way, and both call cleanup on it unless told not to. Writes go to DbHelper as DbOperation
 * objects, tagged with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Campaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated row model for the campaigns table; weight is the share of turns a campaign gets and
 * current_weight the turns it has left in the current rotation.
 */
public class BaseCampaign extends BaseModel
{
    /**
     * COL_ names are bare column names used in projections and row-set lookups. Q_COL_ names carry
     * the table prefix, for selections where a bare name could be ambiguous.
     */
    public static final String TABLE_NAME = "campaigns";
    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "campaigns._id";
    public static final String COL_NAME = "name";
    public static final String Q_COL_NAME = "campaigns.name";
    public static final String COL_START = "start";
    public static final String Q_COL_START = "campaigns.start";
    public static final String COL_FINISH = "finish";
    public static final String Q_COL_FINISH = "campaigns.finish";
    public static final String COL_WEIGHT = "weight";
    public static final String Q_COL_WEIGHT = "campaigns.weight";
    public static final String COL_CURRENT_WEIGHT = "current_weight";
    public static final String Q_COL_CURRENT_WEIGHT = "campaigns.current_weight";
    public static final String COL_CREATED_ON = "created_on";
    public static final String Q_COL_CREATED_ON = "campaigns.created_on";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String Q_COL_UPDATED_ON = "campaigns.updated_on";

    /**
     * This is the column list for the finders that take no projection argument. Its order carries
     * no meaning, because initFromRowSet matches columns by name.
     */
    public static final String[] PROJECTION;
    public static final Map<String, String> PROJECTION_MAP;

    /**
     * Every column except _id is NOT NULL. weight and current_weight default to 1, so a row
     * inserted without them starts with a share of one and one turn left. start, finish and the
     * timestamps are stored as TEXT.
     */
    public static final String CREATE_SQL = "CREATE TABLE campaigns (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, start TEXT NOT NULL, " +
        "finish TEXT NOT NULL, weight INTEGER NOT NULL DEFAULT 1, current_weight INTEGER NOT NULL DEFAULT 1, " +
        "created_on TEXT NOT NULL, updated_on TEXT NOT NULL);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS campaigns;";

    /**
     * Removes every row but keeps the table and its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM campaigns;";

    static
    {
        // The stored columns only; the A_COL_ aliases need joins, so they are never in the default
        // projection.
        PROJECTION = new String[] {
            COL_ID,
            COL_NAME,
            COL_START,
            COL_FINISH,
            COL_WEIGHT,
            COL_CURRENT_WEIGHT,
            COL_CREATED_ON,
            COL_UPDATED_ON
        };

        // Each bare name maps to a qualified expression aliased back to that name. For example,
        // weight maps to "campaigns.weight AS weight", so the result column keeps the name that
        // initFromRowSet matches.
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
        PROJECTION_MAP.put(COL_WEIGHT, Q_COL_WEIGHT + " AS " + COL_WEIGHT);
        PROJECTION_MAP.put(COL_CURRENT_WEIGHT, Q_COL_CURRENT_WEIGHT + " AS " + COL_CURRENT_WEIGHT);
        PROJECTION_MAP.put(COL_CREATED_ON, Q_COL_CREATED_ON + " AS " + COL_CREATED_ON);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    }

    /**
     * The public fields mirror the columns one to one. A Campaign read with a partial projection
     * keeps Java defaults (0 or null) in the unselected fields, not the SQL column defaults.
     */
    public long id;
    public String name;
    public String start;
    public String finish;
    public int weight;
    public int currentWeight;
    public String createdOn;
    public String updatedOn;

    public long getId()
    {
        return this.id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getStart()
    {
        return this.start;
    }

    public void setStart(String value)
    {
        this.start = value;
    }

    public String getFinish()
    {
        return this.finish;
    }

    public void setFinish(String value)
    {
        this.finish = value;
    }

    public int getWeight()
    {
        return this.weight;
    }

    public void setWeight(int value)
    {
        this.weight = value;
    }

    public int getCurrentWeight()
    {
        return this.currentWeight;
    }

    public void setCurrentWeight(int value)
    {
        this.currentWeight = value;
    }

    public String getCreatedOn()
    {
        return this.createdOn;
    }

    public void setCreatedOn(String value)
    {
        this.createdOn = value;
    }

    public String getUpdatedOn()
    {
        return this.updatedOn;
    }

    public void setUpdatedOn(String value)
    {
        this.updatedOn = value;
    }

    public static Campaign findById(DbHelper dbHelper, long id)
    {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Passes the id under the "id" key. If several rows matched, createFromRowSet would return the
     * last one read.
     */
    public static Campaign findById(DbHelper dbHelper, String[] projection, long id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * The cursor is ignored; every row produces a plain Campaign.
     */
    public static Campaign getEmptyInstance(DbRowSet cursor)
    {
        return new Campaign();
    }

    public static Campaign findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Campaign findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        // Returns null when no row set comes back. When the query matched no row, createFromRowSet
        // also returns null.
        return cursor == null ? null : createFromRowSet(cursor);
    }

    public static List<Campaign> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Campaign> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        // Returns null when no row set comes back, but an empty list when the row set has no rows,
        // so callers must handle both cases.
        return cursor == null ? null : createAllFromRowSet(cursor);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The row set is returned without cleanup, which is left to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Walks every row and keeps only the last. With several rows the result is the final one, and
     * with none it is null. When cleanup is false, the row set is left as it is for the caller.
     */
    public static Campaign createFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        Campaign obj = null;

        // Rewinds first, so a row set that has already been read still yields all of its rows.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // getEmptyInstance is called through Campaign. A same-named static method declared in
            // Campaign would therefore be used in place of this one.
            obj = Campaign.getEmptyInstance(cursor);
            obj.initFromRowSet(cursor);
            cursor.moveToNext();
        }

        if (cleanup) {
            cursor.cleanup();
        }

        return obj;
    }

    public static Campaign createFromRowSet(DbRowSet cursor)
    {
        return createFromRowSet(cursor, true);
    }

    public static List<Campaign> createAllFromRowSet(DbRowSet cursor)
    {
        return createAllFromRowSet(cursor, true);
    }

    /**
     * Uses the same walk as createFromRowSet, but each row becomes its own object, kept in row-set
     * order. An empty row set gives an empty list.
     */
    public static List<Campaign> createAllFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        List<Campaign> results = new ArrayList<Campaign>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Campaign obj = Campaign.getEmptyInstance(cursor);
            obj.initFromRowSet(cursor);
            results.add(obj);
            cursor.moveToNext();
        }

        if (cleanup) {
            cursor.cleanup();
        }

        return results;
    }

    /**
     * batchProcess hands DbHelper the whole list in one call, and processOperation hands it a
     * single operation; both pass TABLE_NAME. processInsertOperation passes no table name and
     * returns the long that DbHelper gives.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception
    {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        return dbHelper.processInsertOperation(op);
    }

    public void initFromRowSet(DbRowSet cursor)
    {
        // Only columns present in the row set are copied; the others keep their values.
        for (String key : cursor.getColumnNames()) {
            // Columns are matched by their exact bare name, so a column selected under any other
            // alias is ignored. weight and current_weight are read as int.
            if (key.equals(COL_ID)) {
                this.id = cursor.getLong(COL_ID);
            } else if (key.equals(COL_NAME)) {
                this.name = cursor.getString(COL_NAME);
            } else if (key.equals(COL_START)) {
                this.start = cursor.getString(COL_START);
            } else if (key.equals(COL_FINISH)) {
                this.finish = cursor.getString(COL_FINISH);
            } else if (key.equals(COL_WEIGHT)) {
                this.weight = cursor.getInt(COL_WEIGHT);
            } else if (key.equals(COL_CURRENT_WEIGHT)) {
                this.currentWeight = cursor.getInt(COL_CURRENT_WEIGHT);
            } else if (key.equals(COL_CREATED_ON)) {
                this.createdOn = cursor.getString(COL_CREATED_ON);
            } else if (key.equals(COL_UPDATED_ON)) {
                this.updatedOn = cursor.getString(COL_UPDATED_ON);
            }
        }
    }
}
