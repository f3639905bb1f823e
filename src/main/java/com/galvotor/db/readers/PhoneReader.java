/*
 * Rewrites the phone data of one item, identified by z_id and z_type_id: a delete is queued for
 * that pair, then at most one replace.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PhoneDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PhoneReader extends BaseReader {

    public PhoneReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(long zId, int zTypeId, List<PhoneDTO> phones) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = newDeleteOperation("phones");
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        // Null or empty phones return only the delete, removing the item's phone row.
        if (phones == null || phones.isEmpty()) return operations;

        // Only the first phone is stored and further entries are ignored, so this reader writes at
        // most one row per item.
        PhoneDTO phone = phones.get(0);
        operation = newReplaceOperation("phones");
        operation.setColumnValues(getColumnValues(zId, zTypeId, phone));
        operations.add(operation);

        return operations;
    }

    /**
     * The owning item's id and type come from the caller, not from the DTO.
     */
    public ColumnValues getColumnValues(long zId, int zTypeId, PhoneDTO phone) {
        ColumnValues values = newColumnValues();

        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("work_number", phone.workNumber);
        values.put("cell_number", phone.cellNumber);
        values.put("fax_number", phone.faxNumber);

        return values;
    }

}
