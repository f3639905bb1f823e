/*
 * Maps one check-in onto the shared item columns and hands them to the inherited
 * parse(ColumnValues), which builds the operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.List;

public class CheckInItemReader extends ItemReader {

    public CheckInItemReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(CheckInDTO checkIn) {
        ColumnValues values = newColumnValues();
        values.put("z_id", checkIn.id);
        // item type id of check-ins
        values.put("z_type_id", 15);
        values.put("display_value", checkIn.displayValue);
        // A check-in has no body text, so content is stored as SQL null, and its display value
        // also serves as the search value.
        values.putNull("content");
        values.put("created_on", checkIn.createdOn);
        values.put("updated_on", checkIn.updatedOn);
        values.put("search_value", checkIn.displayValue);
        return parse(values);
    }

}
