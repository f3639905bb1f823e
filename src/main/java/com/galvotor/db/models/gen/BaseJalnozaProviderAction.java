/*
 * Maps rows of jalnoza_provider_actions onto JalnozaProviderAction objects; each row holds an
 * enabled_actions text for one pair of provider id and conference id. Lookups go through the
 * inherited findByParams with this table's name. createFromRowSet or createAllFromRowSet walks the
 * resulting row set, taking each instance from getEmptyInstance and filling it in initFromRowSet
 * from whatever columns the row set carries. The finders here all take a params map, since the
 * table has no _id column. Single and batch writes are delegated to DbHelper with the table name
 * bound here.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.JalnozaProviderAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base ActiveRecord class for the JalnozaProviderAction model
 */
public class BaseJalnozaProviderAction extends BaseModel {
    /**
     * Holds no id column of its own; the pair of provider_id and conference_id identifies a row.
     */
    public static final String TABLE_NAME = "jalnoza_provider_actions";

    public static final String COL_PROVIDER_ID = "provider_id";
    public static final String COL_CONFERENCE_ID = "conference_id";
    public static final String COL_ENABLED_ACTIONS = "enabled_actions";

    public static final String Q_COL_PROVIDER_ID = "jalnoza_provider_actions.provider_id";
    public static final String Q_COL_CONFERENCE_ID = "jalnoza_provider_actions.conference_id";
    public static final String Q_COL_ENABLED_ACTIONS = "jalnoza_provider_actions.enabled_actions";

    /**
     * Lists every column of the table, so the default finders fill all three fields.
     */
    public static final String[] PROJECTION = new String[] { COL_PROVIDER_ID, COL_CONFERENCE_ID,
            COL_ENABLED_ACTIONS };

    /**
     * Each entry aliases the qualified column back to its bare name, e.g. enabled_actions becomes
     * "jalnoza_provider_actions.enabled_actions AS enabled_actions". This keeps initFromRowSet's
     * name match working in joined queries.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.put(COL_PROVIDER_ID, Q_COL_PROVIDER_ID + " AS " + COL_PROVIDER_ID);
        PROJECTION_MAP.put(COL_CONFERENCE_ID, Q_COL_CONFERENCE_ID + " AS " + COL_CONFERENCE_ID);
        PROJECTION_MAP.put(COL_ENABLED_ACTIONS, Q_COL_ENABLED_ACTIONS + " AS " + COL_ENABLED_ACTIONS);
    }

    /**
     * The composite primary key allows one row per provider and conference pair: provider 2 may
     * have rows for conferences 5 and 6, but a second row for 2 and 5 is rejected. enabled_actions
     * may be null.
     */
    public static final String CREATE_SQL = "CREATE TABLE jalnoza_provider_actions ("
        + "provider_id INTEGER NOT NULL, "
        + "conference_id INTEGER NOT NULL, "
        + "enabled_actions TEXT, "
        + "PRIMARY KEY(provider_id, conference_id)"
        + ");";

    /**
     * Removes all rows but keeps the table; DROP_SQL below tolerates a table that is already
     * missing.
     */
    public static final String DELETE_SQL = "DELETE FROM jalnoza_provider_actions;";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS jalnoza_provider_actions;";

    /* ActiveRecord attributes */
    public long providerId;
    public long conferenceId;
    /**
     * Stays null on a fresh instance when enabled_actions was not selected.
     */
    public String enabledActions;

    public long getProviderId() {
        return this.providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public long getConferenceId() {
        return this.conferenceId;
    }

    public void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getEnabledActions() {
        return this.enabledActions;
    }

    public void setEnabledActions(String enabledActions) {
        this.enabledActions = enabledActions;
    }

    /**
     * Ignores the row set and returns a fresh instance whose ids are 0 and whose actions text is
     * null.
     */
    public static JalnozaProviderAction getEmptyInstance(DbRowSet rowSet) {
        return new JalnozaProviderAction();
    }

    public static JalnozaProviderAction findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static JalnozaProviderAction findByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        // A null row set gives null; otherwise createFromRowSet reads every row, keeps the last
        // and cleans up.
        return (dbRowSet == null) ? null : createFromRowSet(dbRowSet);
    }

    public static List<JalnozaProviderAction> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<JalnozaProviderAction> findAllByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(dbHelper, TABLE_NAME, columnNames, params);
        // Null when no row set came back, an empty list when it held no rows.
        return (dbRowSet == null) ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] columnNames, Map<String, Object> params) {
        // The raw row set is returned without cleanup, so the caller must call cleanup on it.
        return findByParams(dbHelper, TABLE_NAME, columnNames, params);
    }

    /**
     * The loop reassigns the result for each row, so with rows for conferences 5 and 6 in that
     * order the conference 6 model is returned, and no rows give null. With autocleanup false the
     * row set stays open.
     */
    public static JalnozaProviderAction createFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        JalnozaProviderAction activeModel = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            activeModel = JalnozaProviderAction.getEmptyInstance(rowSet);
            activeModel.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (autocleanup) rowSet.cleanup();

        return activeModel;
    }

    public static JalnozaProviderAction createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<JalnozaProviderAction> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Rewinds first, then adds one model per row in order; the list is never null.
     */
    public static List<JalnozaProviderAction> createAllFromRowSet(DbRowSet rowSet, boolean autocleanup) {
        List<JalnozaProviderAction> activeModels = new ArrayList<>();

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            JalnozaProviderAction activeModel = JalnozaProviderAction.getEmptyInstance(rowSet);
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
        // Binds the operation to this table's name, as batchProcess does.
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        // Only the operation goes to DbHelper; no table name is supplied, and the long is
        // DbHelper's result.
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Fills only the fields whose column appears in the row set and ignores the others, so a query
     * selecting just enabled_actions leaves both ids at 0.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_PROVIDER_ID)) {
                this.providerId = rowSet.getLong(COL_PROVIDER_ID);
            } else if (colName.equals(COL_CONFERENCE_ID)) {
                this.conferenceId = rowSet.getLong(COL_CONFERENCE_ID);
            } else if (colName.equals(COL_ENABLED_ACTIONS)) {
                this.enabledActions = rowSet.getString(COL_ENABLED_ACTIONS);
            }
        }
    }
}
