/*
 * Turns the address DTOs of one owner, identified by a z_id and z_type_id pair, into database
 * operations that clear that owner's rows in the addresses table and then write back at most one
 * row. parse builds the ordered list, and getColumnValues maps a single DTO onto column names. The
 * delete goes first so that the later replace lands on an emptied set.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.AddressDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class AddressReader extends BaseReader {

    public AddressReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * A null or empty list still yields the delete, so the owner ends with no address. With three
     * addresses, only the one at index 0 is written and the other two are dropped.
     */
    public List<DbOperation> parse(long zId, int zTypeId, List<AddressDTO> addresses) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete all current addresses for this z_id/z_type_id combo
        DbOperation operation = newDeleteOperation("addresses");
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        // insert only the first address
        if (addresses != null && !addresses.isEmpty()) {
            AddressDTO address = addresses.get(0);
            operation = newReplaceOperation("addresses");
            operation.setColumnValues(getColumnValues(zId, zTypeId, address));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, AddressDTO address) {
        ColumnValues values = newColumnValues();
        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("street", address.street);
        values.put("street2", address.street2);
        values.put("city", address.city);
        values.put("state", address.state);
        values.put("postal_code", address.postalCode);
        values.put("country_code", address.countryCode);
        values.put("country_name", address.countryName);
        return values;
    }

}
