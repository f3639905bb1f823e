/*
 * Records one exhibitor's emsActivated flag as a single replace into ems_states holding the
 * exhibitor id. No delete is issued first, so updating the state relies on the replace alone.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class EmsStateReader extends BaseReader {

    public EmsStateReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The returned list always holds exactly one operation.
     */
    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("ems_states");
        operation.setColumnValues(getColumnValues(exhibitor));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(ExhibitorDTO exhibitor) {
        ColumnValues values = newColumnValues();
        values.put("exhibitor_id", exhibitor.id);
        values.put("ems_activated", exhibitor.emsActivated);
        return values;
    }

}
