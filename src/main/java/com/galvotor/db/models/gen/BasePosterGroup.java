/*
 * Maps rows of the poster_groups link table, each pairing one poster id with one group id, to
 * PosterGroup objects, and holds the SQL for creating, dropping and clearing it. Finders pass
 * TABLE_NAME and a projection to the inherited findByParams and convert the returned row set
 * through createFromRowSet or createAllFromRowSet. Those make one blank instance per row and fill
 * it with initFromRowSet. Writes are forwarded to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.PosterGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePosterGroup extends BaseModel {
    public final static String TABLE_NAME = "poster_groups";
    public final static String[] PROJECTION = {
        "poster_id",
        "group_id"
    };
    public final static Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    /**
     * Both columns are required and together form the primary key, so a given poster and group
     * pair can be stored only once; with no single id column there is no findById.
     */
    public final static String CREATE_SQL = "CREATE TABLE poster_groups (poster_id INTEGER NOT NULL, group_id INTEGER NOT NULL, PRIMARY KEY(poster_id, group_id));";
    public final static String DROP_SQL = "DROP TABLE IF EXISTS poster_groups;";
    public final static String DELETE_SQL = "DELETE FROM poster_groups;";

    public static final String COL_POSTER_ID = "poster_id";
    public static final String Q_COL_POSTER_ID = "poster_groups.poster_id";
    public static final String COL_GROUP_ID = "group_id";
    public static final String Q_COL_GROUP_ID = "poster_groups.group_id";

    public long posterId;
    public long groupId;

    static {
        // Each entry maps a column name to its table-qualified select expression, e.g. "poster_id"
        // to "poster_groups.poster_id AS poster_id".
        PROJECTION_MAP.put(COL_POSTER_ID, Q_COL_POSTER_ID + " AS " + COL_POSTER_ID);
        PROJECTION_MAP.put(COL_GROUP_ID, Q_COL_GROUP_ID + " AS " + COL_GROUP_ID);
    }

    public long getPosterId() { return posterId; }
    public void setPosterId(long posterId) { this.posterId = posterId; }

    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }

    /**
     * The row set is ignored; every call returns a new PosterGroup.
     */
    public static PosterGroup getEmptyInstance(DbRowSet rowSet) { return new PosterGroup(); }
    public static PosterGroup findByParams(DbHelper dbHelper, Map<String, Object> params) { return findByParams(dbHelper, PROJECTION, params); }
    public static PosterGroup findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // Returns null when the inherited lookup gives no row set, and also when the row set is
        // empty.
        return (rowSet == null ? null : createFromRowSet(rowSet));
    }

    public static List<PosterGroup> findAllByParams(DbHelper dbHelper, Map<String, Object> params) { return findAllByParams(dbHelper, PROJECTION, params); }
    public static List<PosterGroup> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return (rowSet == null ? null : createAllFromRowSet(rowSet));
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) { return findRowSetByParams(dbHelper, PROJECTION, params); }
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Builds an object per row but returns only the last: for rows (1,5) then (1,7) the result
     * holds posterId 1 and groupId 7. Zero rows give null.
     */
    public static PosterGroup createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        PosterGroup object = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            object = PosterGroup.getEmptyInstance(rowSet);
            object.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }
        // With cleanup true the row set is released here, so callers must not reuse it.
        if (cleanup) rowSet.cleanup();

        return object;
    }

    public static PosterGroup createFromRowSet(DbRowSet rowSet) { return createFromRowSet(rowSet, true); }

    public static List<PosterGroup> createAllFromRowSet(DbRowSet rowSet) { return createAllFromRowSet(rowSet, true); }
    /**
     * Returns one PosterGroup per row in order; an empty row set gives an empty list.
     */
    public static List<PosterGroup> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<PosterGroup> list = new ArrayList<PosterGroup>();
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            PosterGroup object = PosterGroup.getEmptyInstance(rowSet);
            object.initFromRowSet(rowSet);
            list.add(object);

            rowSet.moveToNext();
        }
        if (cleanup) rowSet.cleanup();

        return list;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, this passes no table name to DbHelper.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Sets a field only when its column is present in the row set; other columns are ignored and a
     * missing column leaves that field unchanged.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals("poster_id")) {
                posterId = rowSet.getLong(COL_POSTER_ID);
            } else if (columnName.equals("group_id")) {
                groupId = rowSet.getLong(COL_GROUP_ID);
            }
        }
    }
}
