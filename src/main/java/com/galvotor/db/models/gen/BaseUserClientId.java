/*
 * Maps the user_client_ids table, which links a user id to client id strings, onto UserClientId
 * objects. The same pattern as the users model applies: the finders fetch a row set through the
 * inherited findByParams, then the builders use getEmptyInstance and initFromRowSet for each row
 * and clean up the row set by default. Writes go through DbHelper, with TABLE_NAME passed for
 * batch and single operations.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UserClientId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no id field and no findById; a row is identified by the pair of user id and client id.
 */
public class BaseUserClientId extends BaseModel {

    public static final String TABLE_NAME = "user_client_ids";

    public static final String COL_USER_ID = "user_id";
    public static final String COL_CLIENT_ID = "client_id";

    public static final String Q_COL_USER_ID = "user_client_ids.user_id";
    public static final String Q_COL_CLIENT_ID = "user_client_ids.client_id";

    /**
     * The composite primary key lets one user have many client ids but rejects a repeat of the
     * same user and client pair; both columns are NOT NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE user_client_ids (user_id INTEGER NOT NULL, client_id TEXT NOT NULL, PRIMARY KEY(user_id, client_id));";

    public static final String DELETE_SQL = "DELETE FROM user_client_ids;";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS user_client_ids;";

    public static final String[] PROJECTION = new String[] {
        COL_USER_ID,
        COL_CLIENT_ID
    };

    /**
     * Both entries map a bare name to "user_client_ids.<name> AS <name>", so a joined query
     * returns the columns under the names initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    public long userId;
    public String clientId;

    static {
        PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
        PROJECTION_MAP.put(COL_CLIENT_ID, Q_COL_CLIENT_ID + " AS " + COL_CLIENT_ID);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Ignores the row set and always returns a new UserClientId.
     */
    public static UserClientId getEmptyInstance(DbRowSet rowSet) {
        return new UserClientId();
    }

    public static UserClientId findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when there is no row set or when it has no rows; if several rows match, the
     * last row wins.
     */
    public static UserClientId findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<UserClientId> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns an empty list for an empty row set and null only when no row set comes back.
     */
    public static List<UserClientId> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The row set is returned open; the caller must call cleanup on it.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Keeps only the model built from the last row; cleanup runs after the loop unless the caller
     * passes false.
     */
    public static UserClientId createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        UserClientId model = null;

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            model = UserClientId.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return model;
    }

    public static UserClientId createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<UserClientId> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<UserClientId> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<UserClientId> models = new ArrayList<>();

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            UserClientId model = UserClientId.getEmptyInstance(rowSet);

            model.initFromRowSet(rowSet);

            models.add(model);
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return models;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Sets only the fields whose columns appear in the row set and ignores any other column names.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        String[] columnNames = rowSet.getColumnNames();

        for (String columnName : columnNames) {
            if (columnName.equals(COL_USER_ID)) {
                this.userId = rowSet.getLong(COL_USER_ID);
            } else if (columnName.equals(COL_CLIENT_ID)) {
                this.clientId = rowSet.getString(COL_CLIENT_ID);
            }
        }
    }
}
