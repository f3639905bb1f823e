/*
 * Maps rows of the web_links table to WebLink objects and sends writes for that table to DbHelper.
 * A lookup builds a parameter map and passes it, with TABLE_NAME and a column projection, to the
 * inherited findByParams. The DbRowSet that comes back goes to createFromRowSet or
 * createAllFromRowSet, which walk the rows and fill a new object for each one through
 * initFromRowSet. The column constants, PROJECTION and PROJECTION_MAP keep the SQL and the
 * row-reading code on the same five column names.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.WebLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebLink extends BaseModel {
    public static final String TABLE_NAME = "web_links";

    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_Z_ID = TABLE_NAME + ".z_id";
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + ".z_type_id";
    public static final String Q_COL_NETWORK = TABLE_NAME + ".network";
    public static final String Q_COL_LINK = TABLE_NAME + ".link";

    /**
     * UNIQUE(z_id, z_type_id, network) allows only one link for a given z_id/z_type_id pair on
     * each network, so inserting a second row with the same three values violates the constraint.
     * AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
     */
    public static final String CREATE_SQL = "" +
            "CREATE TABLE web_links (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "z_id INTEGER NOT NULL, " +
            "z_type_id INTEGER NOT NULL, " +
            "network TEXT NOT NULL, " +
            "link TEXT NOT NULL, " +
            "UNIQUE(z_id, z_type_id, network)" +
            ");";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS web_links;";
    public static final String DELETE_SQL = "DELETE FROM web_links;";

    public static final String COL_ID = "_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";
    public static final String COL_NETWORK = "network";
    public static final String COL_LINK = "link";

    public static final String[] PROJECTION = {COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_NETWORK, COL_LINK};

    /**
     * Keys are bare column names and values are table-qualified forms aliased back to the bare
     * name, such as "web_links.network AS network". A join can then name the column without
     * ambiguity, and the result column still has the name that initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
        PROJECTION_MAP.put(COL_NETWORK, Q_COL_NETWORK + " AS " + COL_NETWORK);
        PROJECTION_MAP.put(COL_LINK, Q_COL_LINK + " AS " + COL_LINK);
    }

    // Fields
    public long id;
    public long zId;
    public int zTypeId;
    public String network;
    public String link;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getZId() {
        return zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }

    public int getZTypeId() {
        return zTypeId;
    }

    public void setZTypeId(int zTypeId) {
        this.zTypeId = zTypeId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public static WebLink findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }
    /**
     * Puts the id into a one-entry params map under the key "id"; turning that key into a
     * condition is left to the inherited findByParams.
     */
    public static WebLink findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    public static WebLink findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Returns null when the query yields no row set; otherwise createFromRowSet consumes the row
     * set and cleans it up.
     */
    public static WebLink findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        WebLink obj = null;
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet != null) {
            obj = createFromRowSet(rowSet);
        }

        return obj;
    }

    public static List<WebLink> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Returns null if no row set comes back, but an empty list if one comes back with no rows, so
     * callers must handle both cases.
     */
    public static List<WebLink> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        List<WebLink> objs = null;
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet != null) {
            objs = createAllFromRowSet(rowSet);
        }

        return objs;
    }


    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Hands back the raw row set without reading it or cleaning it up, leaving both to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Builds a fresh WebLink for every row and keeps only the last one. One row yields that row,
     * several rows yield the final row, and zero rows yield null. When cleanup is false, releasing
     * the row set is left to the caller.
     */
    public static WebLink createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        WebLink obj = null;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            obj = WebLink.getEmptyInstance(rowSet);

            obj.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return obj;
    }

    public static WebLink createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<WebLink> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<WebLink> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<WebLink> objs = new ArrayList<WebLink>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            WebLink obj = WebLink.getEmptyInstance(rowSet);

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
     * Unlike batchProcess and processOperation, this passes no table name to DbHelper.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Ignores rowSet and returns a new WebLink whose fields start at 0 or null.
     */
    public static WebLink getEmptyInstance(DbRowSet rowSet) {
        WebLink obj = new WebLink();

        return obj;
    }

    /**
     * Sets only the fields whose columns appear in the row set and skips unknown columns. With a
     * projection of {COL_ID, COL_LINK}, only id and link are set, while zId, zTypeId and network
     * keep their previous values. It reads the current row, so the cursor must already be on a
     * row.
     */
    public void initFromRowSet(DbRowSet rowSet) {

        for (String column : rowSet.getColumnNames()) {

            if (column.equals("_id")) {
                id = rowSet.getLong("_id");
            } else if (column.equals("z_id")) {
                zId = rowSet.getLong("z_id");
            } else if (column.equals("z_type_id")) {
                zTypeId = rowSet.getInt("z_type_id");
            } else if (column.equals("network")) {
                network = rowSet.getString("network");
            } else if (column.equals("link")) {
                link = rowSet.getString("link");
            }
        }
    }
}
