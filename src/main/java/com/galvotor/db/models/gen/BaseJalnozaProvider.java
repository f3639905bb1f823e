/*
 * Maps rows of jalnoza_providers onto JalnozaProvider objects. When the query joins jalnoza_auths,
 * it also carries that auth's identifier, username and a linked flag. It follows the same path as
 * the auth model: an inherited lookup returns a row set, and createFromRowSet or
 * createAllFromRowSet walks it. getEmptyInstance makes a fresh instance for each row, and
 * initFromRowSet fills only the fields whose column is present. CREATE_SQL, DELETE_SQL and
 * DROP_SQL manage the table itself, while writes go through DbHelper with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.JalnozaAuth;
import com.galvotor.db.models.JalnozaProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base ActiveRecord class for the JalnozaProvider model
 */
public class BaseJalnozaProvider extends BaseModel {
    /**
     * Provider rows; the link columns come from a join with jalnoza_auths and are only filled when
     * that join is part of the query.
     */
    public static final String TABLE_NAME = "jalnoza_providers";

    /**
     * initFromRowSet compares these unqualified names with the row set's column names.
     */
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_DESCRIPTIVE_NAME = "descriptive_name";

    /**
     * Qualified with the table name because jalnoza_auths also has an _id column in joined
     * queries.
     */
    public static final String Q_COL_ID = "jalnoza_providers._id";
    public static final String Q_COL_NAME = "jalnoza_providers.name";
    public static final String Q_COL_DESCRIPTIVE_NAME = "jalnoza_providers.descriptive_name";

    /**
     * The identifier and username aliases reuse the auth table's column names, so a row set from
     * jalnoza_auths also fills these fields.
     */
    public static final String A_COL_IDENTIFIER = "identifier";
    public static final String A_COL_USERNAME = "username";
    /**
     * Not a stored column; it exists only as the computed expression in PROJECTION_MAP.
     */
    public static final String A_COL_IS_LINKED = "is_linked";

    /**
     * Omits the join aliases, so the default finders leave identifier and username null and
     * isLinked false.
     */
    public static final String[] PROJECTION = new String[] { COL_ID, COL_NAME, COL_DESCRIPTIVE_NAME };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_DESCRIPTIVE_NAME, Q_COL_DESCRIPTIVE_NAME + " AS " + COL_DESCRIPTIVE_NAME);

        PROJECTION_MAP.put(A_COL_IDENTIFIER, JalnozaAuth.Q_COL_IDENTIFIER + " AS " + A_COL_IDENTIFIER);
        PROJECTION_MAP.put(A_COL_USERNAME, JalnozaAuth.Q_COL_USERNAME + " AS " + A_COL_USERNAME);
        // The auth table declares user_id NOT NULL, so a null here means the join found no auth
        // row for this provider. Such a row gets 0 and a matched row gets 1, e.g. a provider with
        // no jalnoza_auths entry reads back with isLinked false.
        PROJECTION_MAP.put(A_COL_IS_LINKED, "CASE WHEN " + JalnozaAuth.Q_COL_USER_ID + " IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_LINKED);
    }

    /**
     * Both name columns are NOT NULL, so an insert missing either is rejected; neither is UNIQUE,
     * so the same name may appear in several rows.
     */
    public static final String CREATE_SQL = "CREATE TABLE jalnoza_providers ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "name TEXT NOT NULL, "
        + "descriptive_name TEXT NOT NULL"
        + ");";

    public static final String DELETE_SQL = "DELETE FROM jalnoza_providers;";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS jalnoza_providers;";

    /* ActiveRecord attributes */
    public long id;
    public String name;
    public String descriptiveName;

    /* joined column association attributes */
    public String identifier;
    public String username;
    /**
     * Only set from the is_linked alias; a row set without it leaves the default false, which
     * reads the same as an unlinked provider.
     */
    public boolean isLinked;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptiveName() {
        return this.descriptiveName;
    }

    public void setDescriptiveName(String descriptiveName) {
        this.descriptiveName = descriptiveName;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isLinked() {
        return this.isLinked;
    }

    public void setIsLinked(boolean isLinked) {
        this.isLinked = isLinked;
    }

    public static JalnozaProvider findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Puts the id under the key "id" in a one-entry params map and returns the one model from
     * findByParams, or null when there is no row set or it is empty.
     */
    public static JalnozaProvider findById(DbHelper dbHelper, String[] columnNames, long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        return findByParams(dbHelper, columnNames, params);
    }

    /**
     * The row set is not used; every row becomes a plain JalnozaProvider.
     */
    public static JalnozaProvider getEmptyInstance(DbRowSet rowSet) {
        return new JalnozaProvider();
    }

    public static JalnozaProvider findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static JalnozaProvider findByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        // A null row set gives null; otherwise createFromRowSet consumes the row set and cleans it
        // up.
        return (dbRowSet == null) ? null : createFromRowSet(dbRowSet);
    }

    public static List<JalnozaProvider> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<JalnozaProvider> findAllByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        // Null when there is no row set, an empty list when the row set has no rows.
        return (dbRowSet == null) ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        // Returns the row set without cleanup; the caller owns it and must call cleanup.
        return findByParams(dbHelper, TABLE_NAME, columnNames, params);
    }

    /**
     * Every row overwrites the result, so only the last row is returned: for two providers
     * matching the params the second one wins, and an empty row set yields null.
     */
    public static JalnozaProvider createFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        JalnozaProvider activeModel = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            activeModel = JalnozaProvider.getEmptyInstance(rowSet);
            activeModel.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (autocleanup) rowSet.cleanup();

        return activeModel;
    }

    public static JalnozaProvider createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<JalnozaProvider> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * One model per row, in row order, and always a non-null list.
     */
    public static List<JalnozaProvider> createAllFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        List<JalnozaProvider> activeModels = new ArrayList<>();

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            JalnozaProvider activeModel = JalnozaProvider.getEmptyInstance(rowSet);
            activeModel.initFromRowSet(rowSet);
            activeModels.add(activeModel);
            rowSet.moveToNext();
        }

        if (autocleanup) rowSet.cleanup();

        return activeModels;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        // Passes only the operation, without this table's name, and returns DbHelper's long
        // result.
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Columns not listed here are ignored, and absent ones leave their fields untouched.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_NAME)) {
                this.name = rowSet.getString(COL_NAME);
            } else if (colName.equals(COL_DESCRIPTIVE_NAME)) {
                this.descriptiveName = rowSet.getString(COL_DESCRIPTIVE_NAME);
            } else if (colName.equals(A_COL_IDENTIFIER)) {
                this.identifier = rowSet.getString(A_COL_IDENTIFIER);
            } else if (colName.equals(A_COL_USERNAME)) {
                this.username = rowSet.getString(A_COL_USERNAME);
            } else if (colName.equals(A_COL_IS_LINKED)) {
                // The CASE expression yields only 0 or 1, so 1 sets true and 0 sets false.
                this.isLinked = (rowSet.getInt(A_COL_IS_LINKED) == 1);
            }
        }
    }
}
