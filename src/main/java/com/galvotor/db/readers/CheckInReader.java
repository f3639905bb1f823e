/*
 * For each check-in, builds a replace of its check_ins row followed by the item operations from
 * CheckInItemReader, so every check-in is written both to its own table and as a generic item.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CheckInReader extends BaseReader {

    public CheckInReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<CheckInDTO> checkIns) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CheckInDTO checkIn : checkIns) {
            DbOperation operation = newReplaceOperation("check_ins");
            operation.setColumnValues(getColumnValues(checkIn));
            operations.add(operation);

            CheckInItemReader checkInItemReader = new CheckInItemReader(getDbHelper());
            operations.addAll(checkInItemReader.parse(checkIn));
        }

        return operations;
    }

    public ColumnValues getColumnValues(CheckInDTO checkIn) {
        ColumnValues values;

        values = newColumnValues();
        values.put("_id", checkIn.id);
        values.put("location_id", checkIn.location.id);
        // checkIn.location must be non-null. Its type string is used as the DbConstants.TYPES key
        // as is, without the lowercasing CollateralReader applies, so it must match the keys
        // exactly.
        values.put("location_type_id", DbConstants.TYPES.get(checkIn.location.type));

        return values;
    }

}
