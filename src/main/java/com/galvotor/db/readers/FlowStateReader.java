/*
 * Rebuilds the flow_states table from state DTOs in the same delete-then-replace order as the flow
 * and flow event readers, writing each state's id, name, klass and path. Because the delete has no
 * filter, states missing from the list are gone after the operations run.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.FlowStateDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class FlowStateReader extends BaseReader {
    public FlowStateReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FlowStateDTO> states) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("flow_states");
        operations.add(operation);

        for (FlowStateDTO state : states) {
            operation = newReplaceOperation("flow_states");
            operation.setColumnValues(getColumnValues(state));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(FlowStateDTO state) {
        ColumnValues values = newColumnValues();

        values.put("_id", state.id);
        values.put("name", state.name);
        values.put("klass", state.klass);
        values.put("path", state.path);

        return values;
    }
}
