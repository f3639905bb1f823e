/*
 * Describes the placements table and turns its rows into Placement objects. Static lookups pass a
 * projection and a parameter map to the inherited four-argument findByParams, which returns a
 * DbRowSet or null. createFromRowSet and createAllFromRowSet then walk that row set, fill a fresh
 * Placement from each row through initFromRowSet, and by default clean up the row set afterwards.
 * Writes are not built here: operations go straight to DbHelper, with TABLE_NAME attached for
 * batch and single operations.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Placement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePlacement extends BaseModel
{
    public static final String TABLE_NAME = "placements";
    /**
     * Each COL_ constant is a bare column name, and its Q_COL_ twin prefixes it with the table
     * name so that a query spanning several tables can pick the column without ambiguity.
     */
    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "placements._id";
    public static final String COL_CREATIVE_ID = "creative_id";
    public static final String Q_COL_CREATIVE_ID = "placements.creative_id";
    public static final String COL_UI_SECTION_ID = "ui_section_id";
    public static final String Q_COL_UI_SECTION_ID = "placements.ui_section_id";
    public static final String COL_CAMPAIGN_ID = "campaign_id";
    public static final String Q_COL_CAMPAIGN_ID = "placements.campaign_id";
    public static final String COL_WEIGHT = "weight";
    public static final String Q_COL_WEIGHT = "placements.weight";
    public static final String COL_CURRENT_WEIGHT = "current_weight";
    public static final String Q_COL_CURRENT_WEIGHT = "placements.current_weight";
    public static final String COL_CREATED_ON = "created_on";
    public static final String Q_COL_CREATED_ON = "placements.created_on";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String Q_COL_UPDATED_ON = "placements.updated_on";

    /**
     * Default column list for every finder that takes no projection, in the same order as the
     * columns in CREATE_SQL.
     */
    public static final String[] PROJECTION;
    /**
     * Maps each bare column name to an aliased select term, e.g. weight to "placements.weight AS
     * weight", so a joined query still returns columns under the bare names that initFromRowSet
     * matches.
     */
    public static final Map<String, String> PROJECTION_MAP;

    /**
     * weight and current_weight default to 1, but the three id columns and both date columns are
     * NOT NULL with no default, so an insert must supply all five.
     */
    public static final String CREATE_SQL = "CREATE TABLE placements (_id INTEGER PRIMARY KEY AUTOINCREMENT, creative_id " +
        "INTEGER NOT NULL, ui_section_id INTEGER NOT NULL, campaign_id INTEGER NOT NULL, weight INTEGER NOT NULL DEFAULT 1, " +
        "current_weight INTEGER NOT NULL DEFAULT 1, created_on TEXT NOT NULL, updated_on TEXT NOT NULL);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS placements;";

    /**
     * Removes every row but keeps the table, whereas DROP_SQL removes the table itself.
     */
    public static final String DELETE_SQL = "DELETE FROM placements;";

    static
    {
        PROJECTION = new String[] {
            COL_ID,
            COL_CREATIVE_ID,
            COL_UI_SECTION_ID,
            COL_CAMPAIGN_ID,
            COL_WEIGHT,
            COL_CURRENT_WEIGHT,
            COL_CREATED_ON,
            COL_UPDATED_ON
        };

        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_CREATIVE_ID, Q_COL_CREATIVE_ID + " AS " + COL_CREATIVE_ID);
        PROJECTION_MAP.put(COL_UI_SECTION_ID, Q_COL_UI_SECTION_ID + " AS " + COL_UI_SECTION_ID);
        PROJECTION_MAP.put(COL_CAMPAIGN_ID, Q_COL_CAMPAIGN_ID + " AS " + COL_CAMPAIGN_ID);
        PROJECTION_MAP.put(COL_WEIGHT, Q_COL_WEIGHT + " AS " + COL_WEIGHT);
        PROJECTION_MAP.put(COL_CURRENT_WEIGHT, Q_COL_CURRENT_WEIGHT + " AS " + COL_CURRENT_WEIGHT);
        PROJECTION_MAP.put(COL_CREATED_ON, Q_COL_CREATED_ON + " AS " + COL_CREATED_ON);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    }

    /**
     * These fields stay 0 or null until initFromRowSet fills them, and a column missing from the
     * row set leaves its field unchanged.
     */
    public long id;
    public long creativeId;
    public long uiSectionId;
    public long campaignId;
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

    public long getCreativeId()
    {
        return this.creativeId;
    }

    public void setCreativeId(long value)
    {
        this.creativeId = value;
    }

    public long getUiSectionId()
    {
        return this.uiSectionId;
    }

    public void setUiSectionId(long value)
    {
        this.uiSectionId = value;
    }

    public long getCampaignId()
    {
        return this.campaignId;
    }

    public void setCampaignId(long value)
    {
        this.campaignId = value;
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

    public static Placement findById(DbHelper dbHelper, long id)
    {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * The key is "id", not COL_ID; it is handed unchanged to the inherited lookup, which decides
     * how it becomes a condition.
     */
    public static Placement findById(DbHelper dbHelper, String[] projection, long id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * The row set is not read; every call yields a new, empty Placement for initFromRowSet to
     * fill.
     */
    public static Placement getEmptyInstance(DbRowSet cursor)
    {
        return new Placement();
    }

    public static Placement findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Placement findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null, and a row set with no rows also gives null, because
        // createFromRowSet then never creates an object.
        return cursor == null ? null : createFromRowSet(cursor);
    }

    public static List<Placement> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Placement> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives a null list rather than an empty one, while a row set with no rows
        // gives an empty list.
        return cursor == null ? null : createAllFromRowSet(cursor);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Every row is read, but each pass replaces obj, so only the last row survives; with three
     * matching rows the object built from the third is returned.
     */
    public static Placement createFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        Placement obj = null;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            obj = Placement.getEmptyInstance(cursor);
            obj.initFromRowSet(cursor);
            cursor.moveToNext();
        }

        // Passing false leaves the row set open so the caller can read it again or clean it up
        // later.
        if (cleanup) {
            cursor.cleanup();
        }

        return obj;
    }

    /**
     * Cleans up by default, so the row set must not be used after this call.
     */
    public static Placement createFromRowSet(DbRowSet cursor)
    {
        return createFromRowSet(cursor, true);
    }

    public static List<Placement> createAllFromRowSet(DbRowSet cursor)
    {
        return createAllFromRowSet(cursor, true);
    }

    public static List<Placement> createAllFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        // Unlike createFromRowSet, each row gets its own instance, so the list keeps row order and
        // one entry per row.
        List<Placement> results = new ArrayList<Placement>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Placement obj = Placement.getEmptyInstance(cursor);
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
     * TABLE_NAME is attached so DbHelper knows which table the whole list of operations targets.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception
    {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, no table name is passed; DbHelper gets only the operation and
     * its long result is returned unchanged.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        return dbHelper.processInsertOperation(op);
    }

    public void initFromRowSet(DbRowSet cursor)
    {
        // Looping over the row set's own column names means a partial projection fills just those
        // fields. Columns with any other name are skipped, and matching uses exact, case-sensitive
        // equals.
        for (String key : cursor.getColumnNames()) {
            if (key.equals(COL_ID)) {
                this.id = cursor.getLong(COL_ID);
            } else if (key.equals(COL_CREATIVE_ID)) {
                this.creativeId = cursor.getLong(COL_CREATIVE_ID);
            } else if (key.equals(COL_UI_SECTION_ID)) {
                this.uiSectionId = cursor.getLong(COL_UI_SECTION_ID);
            } else if (key.equals(COL_CAMPAIGN_ID)) {
                this.campaignId = cursor.getLong(COL_CAMPAIGN_ID);
            } else if (key.equals(COL_WEIGHT)) {
                // weight and current_weight are read with getInt to match their int fields, while
                // the ids are read with getLong.
                this.weight = cursor.getInt(COL_WEIGHT);
            } else if (key.equals(COL_CURRENT_WEIGHT)) {
                this.currentWeight = cursor.getInt(COL_CURRENT_WEIGHT);
            } else if (key.equals(COL_CREATED_ON)) {
                // The dates are kept as the TEXT stored in the table; no parsing happens here.
                this.createdOn = cursor.getString(COL_CREATED_ON);
            } else if (key.equals(COL_UPDATED_ON)) {
                this.updatedOn = cursor.getString(COL_UPDATED_ON);
            }
        }
    }
}
