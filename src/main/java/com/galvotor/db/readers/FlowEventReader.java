/*
 * Rebuilds the flow_events table from flow event DTOs: a delete without a filter, followed by one
 * replace per event in list order. Each row records the flow, the state it leaves, the event and
 * the state it leads to.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.FlowEventDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class FlowEventReader extends BaseReader {
    public FlowEventReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FlowEventDTO> flowEvents) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("flow_events");
        operations.add(operation);

        for (FlowEventDTO flowEvent : flowEvents) {
            operation = newReplaceOperation("flow_events");
            operation.setColumnValues(getColumnValues(flowEvent));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(FlowEventDTO flowEvent) {
        ColumnValues values = newColumnValues();

        values.put("_id", flowEvent.id);
        values.put("flow_id", flowEvent.flowId);
        values.put("from_state_id", flowEvent.fromStateId);
        values.put("event", flowEvent.event);

        // A toStateId of 0 is stored as NULL rather than 0. For example, an event with toStateId 0
        // writes to_state_id NULL, and one with 7 writes 7.
        if (flowEvent.toStateId == 0) {
            values.putNull("to_state_id");
        } else {
            values.put("to_state_id", flowEvent.toStateId);
        }

        return values;
    }
}
