/*
 * Maps rows of the posters table to Poster objects and holds the SQL used to create, drop and
 * clear that table. Static finders pass TABLE_NAME and a projection to the inherited findByParams.
 * They then turn the returned row set into one Poster or a list by making a blank instance per row
 * and letting initFromRowSet copy whichever known columns the row set carries. Beyond the five
 * stored columns, the class has eight derived values whose SQL expressions in PROJECTION_MAP read
 * from other tables, so those fields are filled only when a query selects those aliases. Write
 * operations are forwarded to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Poster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePoster extends BaseModel {
    public final static String TABLE_NAME = "posters";
    /**
     * The A_COL_ aliases are not listed here, and initFromRowSet sets the derived fields only when
     * a row set includes those column names.
     */
    public final static String[] PROJECTION = {
        "_id",
        "institution",
        "group_names",
        "location_id",
        "location"
    };
    /**
     * Keyed by output column name; each value is the select expression with its alias, e.g. "_id"
     * maps to "posters._id AS _id". It is filled once by the static initializer below.
     */
    public final static Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    /**
     * _id is an autoincrementing integer key, and no other column carries a NOT NULL constraint.
     */
    public final static String CREATE_SQL = "CREATE TABLE posters (_id INTEGER PRIMARY KEY AUTOINCREMENT, institution TEXT, group_names TEXT, location_id INTEGER, location TEXT);";
    public final static String DROP_SQL = "DROP TABLE IF EXISTS posters;";
    public final static String DELETE_SQL = "DELETE FROM posters;";

    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "posters._id";
    public static final String COL_INSTITUTION = "institution";
    public static final String Q_COL_INSTITUTION = "posters.institution";
    public static final String COL_GROUP_NAMES = "group_names";
    public static final String Q_COL_GROUP_NAMES = "posters.group_names";
    public static final String COL_LOCATION_ID = "location_id";
    public static final String Q_COL_LOCATION_ID = "posters.location_id";
    public static final String COL_LOCATION = "location";
    public static final String Q_COL_LOCATION = "posters.location";

    /**
     * These are aliases for values that are not columns of posters; PROJECTION_MAP gives their
     * source expressions, which name the items, features, my_items, grouped_actions and
     * collateral_owners tables.
     */
    public static final String A_COL_TITLE = "title";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_CONTENT = "content";
    public static final String A_COL_ICON_URI = "icon_uri";
    public static final String A_COL_MAP_ID = "map_id";
    public static final String A_COL_IS_MY_POSTER = "is_my_poster";
    public static final String A_COL_PENDING_ACTIONS = "pending_actions";
    public static final String A_COL_HAS_COLLATERAL = "has_collateral";

    public long id;
    public String institution;
    public String groupNames;
    public long locationId;
    public String location;
    public String title;
    public String updatedOn;
    public String content;
    public String iconUri;
    public long mapId;
    public boolean isMyPoster;
    public String pendingActions;
    public boolean hasCollateral;

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_INSTITUTION, Q_COL_INSTITUTION + " AS " + COL_INSTITUTION);
        PROJECTION_MAP.put(COL_GROUP_NAMES, Q_COL_GROUP_NAMES + " AS " + COL_GROUP_NAMES);
        PROJECTION_MAP.put(COL_LOCATION_ID, Q_COL_LOCATION_ID + " AS " + COL_LOCATION_ID);
        PROJECTION_MAP.put(COL_LOCATION, Q_COL_LOCATION + " AS " + COL_LOCATION);
        // These entries qualify columns of other tables, so a query that uses them must bring
        // those tables into its FROM clause, or the statement fails on the unknown table prefix.
        PROJECTION_MAP.put(A_COL_TITLE, "items.display_value" + " AS " + A_COL_TITLE);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on" + " AS " + A_COL_UPDATED_ON);
        PROJECTION_MAP.put(A_COL_CONTENT, "items.content" + " AS " + A_COL_CONTENT);
        PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri" + " AS " + A_COL_ICON_URI);
        PROJECTION_MAP.put(A_COL_MAP_ID, "features.map_id" + " AS " + A_COL_MAP_ID);
        // Turns the presence of a my_items match into a flag: a null my_items.z_id gives 0 and any
        // other value gives 1, which initFromRowSet reads back as false or true.
        String isMyPosterColumn = "CASE WHEN " + "my_items" + "." + "z_id" + " IS NULL THEN 0 ELSE 1 END";
        PROJECTION_MAP.put(A_COL_IS_MY_POSTER, isMyPosterColumn + " AS " + A_COL_IS_MY_POSTER);
        PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types" + " AS " + A_COL_PENDING_ACTIONS);
        // Uses the same 0/1 pattern as isMyPosterColumn, keyed on collateral_owners.z_id.
        String hasCollateralColumn = "CASE WHEN " + "collateral_owners" + "." + "z_id" + " IS NULL THEN 0 ELSE 1 END";
        PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, hasCollateralColumn + " AS " + A_COL_HAS_COLLATERAL);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getInstitution() { return institution; }
    public void setInstitution(String institution) { this.institution = institution; }

    public String getGroupNames() { return groupNames; }
    public void setGroupNames(String groupNames) { this.groupNames = groupNames; }

    public long getLocationId() { return locationId; }
    public void setLocationId(long locationId) { this.locationId = locationId; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getIconUri() { return iconUri; }
    public void setIconUri(String iconUri) { this.iconUri = iconUri; }

    public long getMapId() { return mapId; }
    public void setMapId(long mapId) { this.mapId = mapId; }

    public boolean isMyPoster() { return isMyPoster; }
    public void setIsMyPoster(boolean isMyPoster) { this.isMyPoster = isMyPoster; }

    public String getPendingActions() { return pendingActions; }
    public void setPendingActions(String pendingActions) { this.pendingActions = pendingActions; }

    public boolean hasCollateral() { return hasCollateral; }
    public void setHasCollateral(boolean hasCollateral) { this.hasCollateral = hasCollateral; }

    /**
     * Uses the default PROJECTION, which names only the five stored columns.
     */
    public static Poster findById(DbHelper dbHelper, long id) { return findById(dbHelper, PROJECTION, id); }
    public static Poster findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The lookup key is the string "id"; the inherited findByParams decides how that key is
        // matched.
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and returns a new Poster.
     */
    public static Poster getEmptyInstance(DbRowSet rowSet) { return new Poster(); }
    public static Poster findByParams(DbHelper dbHelper, Map<String, Object> params) { return findByParams(dbHelper, PROJECTION, params); }
    public static Poster findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set yields null, and so does an empty one, because createFromRowSet builds
        // nothing when there are no rows.
        return (rowSet == null ? null : createFromRowSet(rowSet));
    }

    public static List<Poster> findAllByParams(DbHelper dbHelper, Map<String, Object> params) { return findAllByParams(dbHelper, PROJECTION, params); }
    public static List<Poster> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        // A null row set gives null but an empty row set gives an empty list, so callers must
        // handle both.
        return (rowSet == null ? null : createAllFromRowSet(rowSet));
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) { return findRowSetByParams(dbHelper, PROJECTION, params); }
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Walks every row and builds a Poster for each, but keeps only the last one: for three rows,
     * the first two objects are discarded and the third is returned. With zero rows the loop never
     * runs and the result is null. The row set must be non-null.
     */
    public static Poster createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        Poster object = null;
        // Rewinding first means a cursor already moved by a caller is still read from its first
        // row.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            object = Poster.getEmptyInstance(rowSet);
            object.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }
        // When cleanup is true the row set is released here, so the caller must not read it
        // afterwards.
        if (cleanup) rowSet.cleanup();

        return object;
    }

    public static Poster createFromRowSet(DbRowSet rowSet) { return createFromRowSet(rowSet, true); }

    public static List<Poster> createAllFromRowSet(DbRowSet rowSet) { return createAllFromRowSet(rowSet, true); }
    /**
     * Produces one Poster per row in row-set order; with no rows it returns an empty list, not
     * null.
     */
    public static List<Poster> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Poster> list = new ArrayList<Poster>();
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            Poster object = Poster.getEmptyInstance(rowSet);
            object.initFromRowSet(rowSet);
            list.add(object);

            rowSet.moveToNext();
        }
        if (cleanup) rowSet.cleanup();

        return list;
    }

    /**
     * The first two forwarders pass TABLE_NAME to DbHelper, while processInsertOperation passes
     * only the operation and returns DbHelper's long result.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Copies only the columns the row set contains, matching on alias names. Unknown columns are
     * skipped, and fields whose columns are absent keep the value the object already held. Reading
     * by name rather than by position lets any subset of PROJECTION_MAP fill just its matching
     * fields.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            // Each branch compares against a literal name but reads through the matching constant;
            // both hold the same string, so renaming only one would make that column be skipped or
            // misread.
            if (columnName.equals("_id")) {
                id = rowSet.getLong(COL_ID);
            } else if (columnName.equals("institution")) {
                institution = rowSet.getString(COL_INSTITUTION);
            } else if (columnName.equals("group_names")) {
                groupNames = rowSet.getString(COL_GROUP_NAMES);
            } else if (columnName.equals("location_id")) {
                locationId = rowSet.getLong(COL_LOCATION_ID);
            } else if (columnName.equals("location")) {
                location = rowSet.getString(COL_LOCATION);
            } else if (columnName.equals("title")) {
                title = rowSet.getString(A_COL_TITLE);
            } else if (columnName.equals("updated_on")) {
                updatedOn = rowSet.getString(A_COL_UPDATED_ON);
            } else if (columnName.equals("content")) {
                content = rowSet.getString(A_COL_CONTENT);
            } else if (columnName.equals("icon_uri")) {
                iconUri = rowSet.getString(A_COL_ICON_URI);
            } else if (columnName.equals("map_id")) {
                mapId = rowSet.getLong(A_COL_MAP_ID);
            } else if (columnName.equals("is_my_poster")) {
                // Only exactly 1 counts as true; the CASE expressions in PROJECTION_MAP produce
                // only 0 or 1.
                isMyPoster = rowSet.getInt(A_COL_IS_MY_POSTER) == 1;
            } else if (columnName.equals("pending_actions")) {
                pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
            } else if (columnName.equals("has_collateral")) {
                hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
            }
        }
    }
}
