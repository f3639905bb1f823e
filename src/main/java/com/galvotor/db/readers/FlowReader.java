/*
 * Rebuilds the flows table from flow DTOs: every existing row is deleted first, then each flow is
 * written with its id, name and default state id. An empty list therefore leaves the table empty
 * once the operations run.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.FlowDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class FlowReader extends BaseReader {
    public FlowReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FlowDTO> flows) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("flows");
        operations.add(operation);

        for (FlowDTO flow : flows) {
            operation = newReplaceOperation("flows");
            operation.setColumnValues(getColumnValues(flow));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(FlowDTO flow) {
        ColumnValues values = newColumnValues();

        values.put("_id", flow.id);
        values.put("name", flow.name);
        values.put("default_state_id", flow.defaultStateId);

        return values;
    }
}
