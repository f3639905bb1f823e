/*
 * Stores menu entries in the menu_items table and rebuilds ZMenuItem objects from query results.
 * Each entry carries a path, action type, label, i18n key, level, menu_id, an authentication flag
 * and a JSON parameter text. Reads pass a parameter map and a projection to the inherited
 * findByParams, then convert the DbRowSet through createFromRowSet or createAllFromRowSet. Both
 * create a fresh instance for each row and fill it with initFromRowSet. Writes go to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseZMenuItem extends BaseModel {
    public static final String TABLE_NAME = "menu_items";

    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_PATH = TABLE_NAME + ".path";
    public static final String Q_COL_ACTION_TYPE = TABLE_NAME + ".action_type";
    public static final String Q_COL_LABEL = TABLE_NAME + ".label";
    public static final String Q_COL_I18N_KEY = TABLE_NAME + ".i18n_key";
    public static final String Q_COL_LEVEL = TABLE_NAME + ".level";
    public static final String Q_COL_MENU_ID = TABLE_NAME + ".menu_id";
    public static final String Q_COL_AUTHENTICATION_REQUIRED = TABLE_NAME + ".authentication_required";
    public static final String Q_COL_PARAMETERS_JSON = TABLE_NAME + ".parameters_json";

    /**
     * Every column except _id is NOT NULL, so an insert must supply all eight.
     * authentication_required is declared BOOLEAN, which gives it numeric affinity in SQLite, so
     * the flag is stored as an integer.
     */
    public static final String CREATE_SQL = "" +
            "CREATE TABLE menu_items (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "path TEXT NOT NULL, " +
            "action_type TEXT NOT NULL, " +
            "label TEXT NOT NULL, " +
            "i18n_key TEXT NOT NULL, " +
            "level INTEGER NOT NULL, " +
            "menu_id INTEGER NOT NULL, " +
            "authentication_required BOOLEAN NOT NULL, " +
            "parameters_json TEXT NOT NULL" +
            ");";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS menu_items;";
    public static final String DELETE_SQL = "DELETE FROM menu_items;";

    public static final String COL_ID = "_id";
    public static final String COL_PATH = "path";
    public static final String COL_ACTION_TYPE = "action_type";
    public static final String COL_LABEL = "label";
    public static final String COL_I18N_KEY = "i18n_key";
    public static final String COL_LEVEL = "level";
    public static final String COL_MENU_ID = "menu_id";
    public static final String COL_AUTHENTICATION_REQUIRED = "authentication_required";
    public static final String COL_PARAMETERS_JSON = "parameters_json";

    public static final String[] PROJECTION = {COL_ID, COL_PATH, COL_ACTION_TYPE, COL_LABEL, COL_I18N_KEY, COL_LEVEL, COL_MENU_ID, COL_AUTHENTICATION_REQUIRED, COL_PARAMETERS_JSON};

    /**
     * Keyed by bare names, with values like "menu_items.menu_id AS menu_id". The alias keeps each
     * result column name equal to the name initFromRowSet compares against.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_PATH, Q_COL_PATH + " AS " + COL_PATH);
        PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " + COL_ACTION_TYPE);
        PROJECTION_MAP.put(COL_LABEL, Q_COL_LABEL + " AS " + COL_LABEL);
        PROJECTION_MAP.put(COL_I18N_KEY, Q_COL_I18N_KEY + " AS " + COL_I18N_KEY);
        PROJECTION_MAP.put(COL_LEVEL, Q_COL_LEVEL + " AS " + COL_LEVEL);
        PROJECTION_MAP.put(COL_MENU_ID, Q_COL_MENU_ID + " AS " + COL_MENU_ID);
        PROJECTION_MAP.put(COL_AUTHENTICATION_REQUIRED, Q_COL_AUTHENTICATION_REQUIRED + " AS " + COL_AUTHENTICATION_REQUIRED);
        PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
    }

    // Fields
    public long id;
    public String path;
    public String actionType;
    public String label;
    public String i18nKey;
    public int level;
    public long menuId;
    /**
     * Filled from the stored integer in initFromRowSet; it is false on a new instance until a row
     * sets it.
     */
    public boolean authenticationRequired;
    public String parametersJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public void setI18nKey(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public boolean authenticationRequired() {
        return authenticationRequired;
    }

    public void setAuthenticationRequired(boolean authenticationRequired) {
        this.authenticationRequired = authenticationRequired;
    }

    public String getParametersJson() {
        return parametersJson;
    }

    public void setParametersJson(String parametersJson) {
        this.parametersJson = parametersJson;
    }

    public static ZMenuItem findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }
    /**
     * Looks up a row by putting the id into params under "id" and using the projection that was
     * given.
     */
    public static ZMenuItem findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    public static ZMenuItem findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Returns null when no row set comes back and when the row set has no rows; if several rows
     * match, the last one is returned.
     */
    public static ZMenuItem findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        ZMenuItem obj = null;
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        if (rowSet != null) {
            obj = createFromRowSet(rowSet);
        }

        return obj;
    }

    public static List<ZMenuItem> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }
    /**
     * Returns null when the row set is missing and an empty list when it has zero rows. Otherwise
     * it returns one item per row, in row order.
     */
    public static List<ZMenuItem> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        List<ZMenuItem> objs = null;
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
     * The caller gets the row set unread and is responsible for its cleanup.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * obj is overwritten on each pass, so the returned item comes from the final row. With rows
     * for ids 3, 5 and 8 the result has id 8, and with no rows it is null. Passing cleanup as
     * false skips rowSet.cleanup() and leaves releasing the set to the caller.
     */
    public static ZMenuItem createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        ZMenuItem obj = null;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            obj = ZMenuItem.getEmptyInstance(rowSet);

            obj.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return obj;
    }

    public static ZMenuItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<ZMenuItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * moveToFirst starts from the first row wherever the cursor was before, and the loop collects
     * one instance per row.
     */
    public static List<ZMenuItem> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<ZMenuItem> objs = new ArrayList<ZMenuItem>();

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            ZMenuItem obj = ZMenuItem.getEmptyInstance(rowSet);

            obj.initFromRowSet(rowSet);

            objs.add(obj);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return objs;
    }

    /**
     * Hands the whole operation list to DbHelper together with TABLE_NAME.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Returns the long that DbHelper.processInsertOperation yields; no table name is passed here.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * The rowSet argument is not used; the method returns a blank ZMenuItem with default field
     * values.
     */
    public static ZMenuItem getEmptyInstance(DbRowSet rowSet) {
        ZMenuItem obj = new ZMenuItem();

        return obj;
    }

    /**
     * Copies only the columns present in the result, so a narrow projection leaves the other
     * fields at their earlier values. level is read as an int and menu_id as a long, matching the
     * field types.
     */
    public void initFromRowSet(DbRowSet rowSet) {

        for (String column : rowSet.getColumnNames()) {

            if (column.equals("_id")) {
                id = rowSet.getLong("_id");
            } else if (column.equals("path")) {
                path = rowSet.getString("path");
            } else if (column.equals("action_type")) {
                actionType = rowSet.getString("action_type");
            } else if (column.equals("label")) {
                label = rowSet.getString("label");
            } else if (column.equals("i18n_key")) {
                i18nKey = rowSet.getString("i18n_key");
            } else if (column.equals("level")) {
                level = rowSet.getInt("level");
            } else if (column.equals("menu_id")) {
                menuId = rowSet.getLong("menu_id");
            } else if (column.equals("authentication_required")) {
                // Only a stored 1 counts as true; 0, 2 or -1 all give false. For example, a row
                // written with 2 reads back as not requiring authentication.
                authenticationRequired = (rowSet.getInt("authentication_required") == 1) ? true : false;
            } else if (column.equals("parameters_json")) {
                parametersJson = rowSet.getString("parameters_json");
            }
        }
    }
}
