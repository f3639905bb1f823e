/*
 * Maps rows of the flow_events table to FlowEvent objects. Each row links a flow id and a
 * from-state id through an event string to a to-state id that the schema allows to be null. Static
 * strings give the schema SQL and column names. Finders send TABLE_NAME and a projection to the
 * inherited findByParams and convert the DbRowSet into a FlowEvent or a list, creating instances
 * through FlowEvent.getEmptyInstance and filling them with initFromRowSet. Operations reach
 * DbHelper, mostly tagged with this table's name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.FlowEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFlowEvent extends BaseModel {

    /* create and drop table sql */

    public static final String TABLE_NAME = "flow_events";

    /**
     * flow_id, from_state_id and event are required; to_state_id is the only column here declared
     * without NOT NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE flow_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, flow_id INTEGER NOT NULL, from_state_id INTEGER NOT NULL, event TEXT NOT NULL, to_state_id INTEGER);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS flow_events;";

    public static final String DELETE_SQL = "DELETE FROM flow_events;";

    /* column names and projection for queries */

    public static final String[] PROJECTION = new String[] { "_id", "flow_id", "from_state_id", "event", "to_state_id" };

    public static final String COL_ID = "_id";

    public static final String COL_FLOW_ID = "flow_id";

    public static final String COL_FROM_STATE_ID = "from_state_id";

    public static final String COL_EVENT = "event";

    public static final String COL_TO_STATE_ID = "to_state_id";

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        // Aliasing each qualified column back to its bare name keeps result names equal to the
        // COL_ constants that initFromRowSet compares.
        PROJECTION_MAP.put(COL_ID, TABLE_NAME + "." + COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FLOW_ID, TABLE_NAME + "." + COL_FLOW_ID + " AS " + COL_FLOW_ID);
        PROJECTION_MAP.put(COL_FROM_STATE_ID, TABLE_NAME + "." + COL_FROM_STATE_ID + " AS " + COL_FROM_STATE_ID);
        PROJECTION_MAP.put(COL_EVENT, TABLE_NAME + "." + COL_EVENT + " AS " + COL_EVENT);
        PROJECTION_MAP.put(COL_TO_STATE_ID, TABLE_NAME + "." + COL_TO_STATE_ID + " AS " + COL_TO_STATE_ID);
    }

    /* fully qualified column names for use in queries */

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;

    public static final String Q_COL_FLOW_ID = TABLE_NAME + "." + COL_FLOW_ID;

    public static final String Q_COL_FROM_STATE_ID = TABLE_NAME + "." + COL_FROM_STATE_ID;

    public static final String Q_COL_EVENT = TABLE_NAME + "." + COL_EVENT;

    public static final String Q_COL_TO_STATE_ID = TABLE_NAME + "." + COL_TO_STATE_ID;

    /* field declarations and accessors */

    public long id;

    public long flowId;

    public long fromStateId;

    public String event;

    /**
     * A primitive long cannot hold null, although the to_state_id column allows it; the value for
     * a null column depends on what DbRowSet.getLong returns.
     */
    public long toStateId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFlowId() {
        return flowId;
    }

    public void setFlowId(long flowId) {
        this.flowId = flowId;
    }

    public long getFromStateId() {
        return fromStateId;
    }

    public void setFromStateId(long fromStateId) {
        this.fromStateId = fromStateId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getToStateId() {
        return toStateId;
    }

    public void setToStateId(long toStateId) {
        this.toStateId = toStateId;
    }

    /* finders */

    public static FlowEvent findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static FlowEvent findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes in under the key "id", boxed as a Long.
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static FlowEvent getEmptyInstance(DbRowSet rs) {
        return new FlowEvent();
    }

    public static FlowEvent findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static FlowEvent findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // A null row set gives null; otherwise the rows are read and the row set is cleaned up.
        return rs != null ? createFromRowSet(rs) : null;
    }

    public static List<FlowEvent> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<FlowEvent> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // A null row set gives null, while an empty one gives an empty list.
        return rs != null ? createAllFromRowSet(rs) : null;
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // Returns the row set unread and not cleaned up, so the caller is responsible for
        // releasing it.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static FlowEvent createFromRowSet(DbRowSet rs, boolean recycle) {
        FlowEvent model = null;

        // Each row overwrites the model, so for rows A, B, C the FlowEvent of C is returned, and
        // for zero rows null is returned.
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            // Resolved through FlowEvent, so a static getEmptyInstance declared there hides this
            // class's one.
            model = FlowEvent.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            rs.moveToNext();
        }

        if (recycle) {
            // Recycle false skips this, so the caller can keep reading the row set.
            rs.cleanup();
        }
        return model;
    }

    public static FlowEvent createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<FlowEvent> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    public static List<FlowEvent> createAllFromRowSet(DbRowSet rs, boolean recycle) {
        // One model per row, kept in row-set order.
        List<FlowEvent> models = new ArrayList<FlowEvent>();
        FlowEvent model;

        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            model = FlowEvent.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            models.add(model);

            rs.moveToNext();
        }

        if (recycle) {
            rs.cleanup();
        }
        return models;
    }

    /* utilities */

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        // Exceptions from DbHelper propagate unchanged to the caller.
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        // The helper receives only the operation, without this table's name.
        return dbHelper.processInsertOperation(op);
    }

    /* instance methods */

    public void initFromRowSet(DbRowSet rs) {
        // Only columns the row set carries are copied, so a projection without to_state_id leaves
        // toStateId unchanged.
        for (String col : rs.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rs.getLong(COL_ID);
            } else if (col.equals(COL_FLOW_ID)) {
                flowId = rs.getLong(COL_FLOW_ID);
            } else if (col.equals(COL_FROM_STATE_ID)) {
                fromStateId = rs.getLong(COL_FROM_STATE_ID);
            } else if (col.equals(COL_EVENT)) {
                event = rs.getString(COL_EVENT);
            } else if (col.equals(COL_TO_STATE_ID)) {
                // Read with getLong although the column may be null, matching the primitive field.
                toStateId = rs.getLong(COL_TO_STATE_ID);
            }
        }
    }

}
