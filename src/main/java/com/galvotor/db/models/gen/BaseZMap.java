/*
 * Reads and writes rows of the maps table as ZMap objects, each holding a name, a facet, a JSON
 * text and an updated_on text. Queries go through the inherited BaseModel findByParams with
 * TABLE_NAME and a projection. The createFrom methods turn the returned DbRowSet into a single
 * object or a list, filling each instance through initFromRowSet. Write operations go to DbHelper;
 * the batch and single-operation helpers also pass the table name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseZMap extends BaseModel {
    public static final String TABLE_NAME = "maps";

    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_NAME = TABLE_NAME + ".name";
    public static final String Q_COL_FACET = TABLE_NAME + ".facet";
    public static final String Q_COL_JSON = TABLE_NAME + ".json";
    public static final String Q_COL_UPDATED_ON = TABLE_NAME + ".updated_on";

    /**
     * Only facet and json are nullable; name and updated_on are NOT NULL, so every insert must
     * supply both. Because updated_on is TEXT, SQLite compares and sorts it as a string, not as a
     * time value.
     */
    public static final String CREATE_SQL = "" +
            "CREATE TABLE maps (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT NOT NULL, " +
            "facet TEXT, " +
            "json TEXT, " +
            "updated_on TEXT NOT NULL" +
            ");";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS maps;";
    public static final String DELETE_SQL = "DELETE FROM maps;";

    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_FACET = "facet";
    public static final String COL_JSON = "json";
    public static final String COL_UPDATED_ON = "updated_on";

    public static final String[] PROJECTION = {COL_ID, COL_NAME, COL_FACET, COL_JSON, COL_UPDATED_ON};

    /**
     * Keyed by bare column name, with values like "maps.json AS json". These give each column a
     * qualified name for queries where another table may share that name, while keeping the bare
     * result name.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_FACET, Q_COL_FACET + " AS " + COL_FACET);
        PROJECTION_MAP.put(COL_JSON, Q_COL_JSON + " AS " + COL_JSON);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    }

    // Fields
    public long id;
    public String name;
    public String facet;
    public String json;
    public String updatedOn;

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

    public String getFacet() {
        return facet;
    }

    public void setFacet(String facet) {
        this.facet = facet;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public static ZMap findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }
    /**
     * The id is boxed into params under the key "id". A missing row gives null, because both a
     * null row set and an empty one lead to null below.
     */
    public static ZMap findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    public static ZMap findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Null can come from a null row set or from a row set with no rows.
     */
    public static ZMap findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        ZMap obj = null;
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet != null) {
            obj = createFromRowSet(rowSet);
        }

        return obj;
    }

    public static List<ZMap> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }
    /**
     * No row set gives null; an empty row set gives an empty list.
     */
    public static List<ZMap> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        List<ZMap> objs = null;
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet != null) {
            objs = createAllFromRowSet(rowSet);
        }

        return objs;
    }


    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Replaces obj on every row, so the result is the last row's ZMap. For example, two rows with
     * ids 4 and 9 return the object with id 9. The cleanup flag decides whether rowSet.cleanup()
     * runs before the method returns.
     */
    public static ZMap createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        ZMap obj = null;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            obj = ZMap.getEmptyInstance(rowSet);

            obj.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return obj;
    }

    public static ZMap createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<ZMap> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * The list keeps the row order. The one-argument overload passes cleanup as true.
     */
    public static List<ZMap> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<ZMap> objs = new ArrayList<ZMap>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            ZMap obj = ZMap.getEmptyInstance(rowSet);

            obj.initFromRowSet(rowSet);

            objs.add(obj);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return objs;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Unlike the other two write helpers, this one passes no table name.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    public static ZMap getEmptyInstance(DbRowSet rowSet) {
        ZMap obj = new ZMap();

        return obj;
    }

    /**
     * Matches exact bare column names, which is why PROJECTION_MAP aliases qualified columns back
     * to them. Columns left out of the projection leave their fields untouched.
     */
    public void initFromRowSet(DbRowSet rowSet) {

        for (String column : rowSet.getColumnNames()) {

            if (column.equals("_id")) {
                id = rowSet.getLong("_id");
            } else if (column.equals("name")) {
                name = rowSet.getString("name");
            } else if (column.equals("facet")) {
                facet = rowSet.getString("facet");
            } else if (column.equals("json")) {
                json = rowSet.getString("json");
            } else if (column.equals("updated_on")) {
                updatedOn = rowSet.getString("updated_on");
            }
        }
    }
}
