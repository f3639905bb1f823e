/*
 * Adds a replace for each collateral DTO into the collateral table. It deletes nothing first, so
 * rows missing from the list are left as they are. Each row records its owning item by id and by a
 * numeric type id looked up from the item's type name.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollateralReader extends BaseReader {

    public CollateralReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<CollateralDTO> collateral) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CollateralDTO collateralDTO : collateral) {
            DbOperation operation = newReplaceOperation("collateral");
            operation.setColumnValues(getColumnValues(collateralDTO));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(CollateralDTO collateralDTO) {
        ColumnValues values;

        values = newColumnValues();
        values.put("_id", collateralDTO.id);
        // The owner's type name is lowercased with the English locale before the DbConstants.TYPES
        // lookup, so "Event" and "EVENT" give the same key and the device locale cannot change how
        // the letters are mapped.
        values.put("owner_id", collateralDTO.item.id);
        // normalize the item type
        values.put("owner_type_id",
                DbConstants.TYPES.get(collateralDTO.item.type.toLowerCase(Locale.ENGLISH)));
        values.put("type", collateralDTO.type);
        values.put("value", collateralDTO.value);
        values.put("name", collateralDTO.name);
        values.put("media_type", collateralDTO.mediaType);
        values.put("mime_type", collateralDTO.mimeType);
        values.put("uri", collateralDTO.uri);
        values.put("thumbnail", collateralDTO.thumbnail);
        values.put("updated_on", collateralDTO.updatedOn);

        return values;
    }

}
