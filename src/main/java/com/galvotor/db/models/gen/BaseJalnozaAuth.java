/*
 * Maps rows of jalnoza_auths, each holding a user id, an identifier and a username for one
 * provider, onto JalnozaAuth objects, and holds the SQL that creates, empties and drops that
 * table. Lookups go through the inherited findByParams(dbHelper, table, columns, params).
 * createFromRowSet or createAllFromRowSet then turns the returned row set into models, making each
 * instance with getEmptyInstance and filling it with initFromRowSet. Fields are set only for
 * columns present in the row set, so a query may select any subset of PROJECTION plus the joined
 * provider aliases. Writes are handed to DbHelper together with this table's name.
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
 * Base ActiveRecord class for the JalnozaAuth model
 */
public class BaseJalnozaAuth extends BaseModel {
    /**
     * Rows of this table link a user to a provider; the provider columns come from a join with
     * jalnoza_providers.
     */
    public static final String TABLE_NAME = "jalnoza_auths";

    /**
     * initFromRowSet matches these unqualified names against the row set's column names, so every
     * select expression must be aliased back to one of them.
     */
    public static final String COL_ID = "_id";
    public static final String COL_IDENTIFIER = "identifier";
    public static final String COL_PROVIDER_ID = "provider_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_USERNAME = "username";

    /**
     * Table-qualified names keep columns unambiguous when this table is joined with
     * jalnoza_providers, where both tables have _id.
     */
    public static final String Q_COL_ID = "jalnoza_auths._id";
    public static final String Q_COL_IDENTIFIER = "jalnoza_auths.identifier";
    public static final String Q_COL_PROVIDER_ID = "jalnoza_auths.provider_id";
    public static final String Q_COL_USER_ID = "jalnoza_auths.user_id";
    public static final String Q_COL_USERNAME = "jalnoza_auths.username";

    /**
     * Aliases for joined provider columns; they match only when the query joins jalnoza_providers,
     * otherwise the fields stay null.
     */
    public static final String A_COL_PROVIDER_NAME = "provider_name";
    public static final String A_COL_PROVIDER_DESCRIPTIVE_NAME = "provider_descriptive_name";

    /**
     * Default column list for the finders that take no column array; it leaves out the provider
     * aliases, so providerName and providerDescriptiveName stay null on those results.
     */
    public static final String[] PROJECTION = new String[] { COL_ID, COL_IDENTIFIER,
            COL_PROVIDER_ID, COL_USER_ID, COL_USERNAME };

    /**
     * Maps each result column name to a select expression that reads the qualified column and
     * aliases it back, e.g. username becomes "jalnoza_auths.username AS username"; the static
     * block below fills it once.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_IDENTIFIER, Q_COL_IDENTIFIER + " AS " + COL_IDENTIFIER);
        PROJECTION_MAP.put(COL_PROVIDER_ID, Q_COL_PROVIDER_ID + " AS " + COL_PROVIDER_ID);
        PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
        PROJECTION_MAP.put(COL_USERNAME, Q_COL_USERNAME + " AS " + COL_USERNAME);

        // The provider's name arrives as provider_name rather than name, so it cannot clash with
        // an auth column of the same row set.
        PROJECTION_MAP.put(A_COL_PROVIDER_NAME, JalnozaProvider.Q_COL_NAME + " AS "
                + A_COL_PROVIDER_NAME);
        PROJECTION_MAP.put(A_COL_PROVIDER_DESCRIPTIVE_NAME,
                JalnozaProvider.Q_COL_DESCRIPTIVE_NAME + " AS " + A_COL_PROVIDER_DESCRIPTIVE_NAME);
    }

    /**
     * provider_id is UNIQUE, so the table holds at most one row per provider, and a second insert
     * with the same provider_id is rejected by the database; user_id is NOT NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE jalnoza_auths ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "identifier TEXT NOT NULL, "
        + "provider_id INTEGER NOT NULL UNIQUE, "
        + "user_id INTEGER NOT NULL, "
        + "username TEXT"
        + ");";

    /**
     * Empties the table but keeps its schema; DROP_SQL below removes the table and, through IF
     * EXISTS, does not fail when it is already gone.
     */
    public static final String DELETE_SQL = "DELETE FROM jalnoza_auths;";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS jalnoza_auths;";

    /* ActiveRecord attributes */
    public long id;
    public String identifier;
    public long providerId;
    public long userId;
    public String username;

    /* joined column association attributes */
    public String providerName;
    /**
     * Stays null unless the row set carried the provider_descriptive_name alias.
     */
    public String providerDescriptiveName;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getProviderId() {
        return this.providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProviderName() {
        return this.providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderDescriptiveName() {
        return this.providerDescriptiveName;
    }

    public void setProviderDescriptiveName(String providerDescriptiveName) {
        this.providerDescriptiveName = providerDescriptiveName;
    }

    /**
     * Reads the default PROJECTION, so the joined provider fields are left null.
     */
    public static JalnozaAuth findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Wraps the id in a one-entry params map under the key "id" and returns the single model from
     * findByParams, or null when the lookup yields no row set or no rows.
     */
    public static JalnozaAuth findById(DbHelper dbHelper, String[] columnNames, long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        return findByParams(dbHelper, columnNames, params);
    }

    /**
     * The row set is ignored; each call returns a fresh, unfilled JalnozaAuth.
     */
    public static JalnozaAuth getEmptyInstance(DbRowSet rowSet) {
        return new JalnozaAuth();
    }

    public static JalnozaAuth findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null from the base lookup is passed straight through; otherwise createFromRowSet consumes
     * the row set and cleans it up.
     */
    public static JalnozaAuth findByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        return (dbRowSet == null) ? null : createFromRowSet(dbRowSet);
    }

    public static List<JalnozaAuth> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null, not an empty list, when the base lookup yields no row set; a row set with no
     * rows gives an empty list.
     */
    public static List<JalnozaAuth> findAllByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        return (dbRowSet == null) ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Unlike the other finders, this hands back the raw row set without cleaning it up, so the
     * caller must call cleanup once done.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, columnNames, params);
    }

    /**
     * Walks every row and replaces the result each time, so for a row set of three rows the model
     * of the third row is returned; an empty row set returns null. With autocleanup false the row
     * set stays open for the caller.
     */
    public static JalnozaAuth createFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        JalnozaAuth activeModel = null;

        // The cursor is rewound first, so rows already passed by an earlier read are still
        // included.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            activeModel = JalnozaAuth.getEmptyInstance(rowSet);
            activeModel.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (autocleanup) rowSet.cleanup();

        return activeModel;
    }

    public static JalnozaAuth createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<JalnozaAuth> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one model per row in row order; an empty row set gives an empty list, never null.
     */
    public static List<JalnozaAuth> createAllFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        List<JalnozaAuth> activeModels = new ArrayList<>();

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            JalnozaAuth activeModel = JalnozaAuth.getEmptyInstance(rowSet);
            activeModel.initFromRowSet(rowSet);
            activeModels.add(activeModel);
            rowSet.moveToNext();
        }

        if (autocleanup) rowSet.cleanup();

        return activeModels;
    }

    /**
     * Operations are run against jalnoza_auths whatever table they were built for.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    /**
     * Binds a single operation to this table, as batchProcess does for a list.
     */
    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, this passes no table name, only the operation, and returns
     * DbHelper's long result.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Loops over the columns actually present and sets the matching field; unknown columns are
     * skipped, and fields whose column is absent keep their current values, so on a fresh instance
     * id stays 0 and strings stay null.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_IDENTIFIER)) {
                this.identifier = rowSet.getString(COL_IDENTIFIER);
            } else if (colName.equals(COL_PROVIDER_ID)) {
                this.providerId = rowSet.getLong(COL_PROVIDER_ID);
            } else if (colName.equals(COL_USER_ID)) {
                this.userId = rowSet.getLong(COL_USER_ID);
            } else if (colName.equals(COL_USERNAME)) {
                this.username = rowSet.getString(COL_USERNAME);
            } else if (colName.equals(A_COL_PROVIDER_NAME)) {
                this.providerName = rowSet.getString(A_COL_PROVIDER_NAME);
            } else if (colName.equals(A_COL_PROVIDER_DESCRIPTIVE_NAME)) {
                this.providerDescriptiveName = rowSet.getString(A_COL_PROVIDER_DESCRIPTIVE_NAME);
            }
        }
    }
}
