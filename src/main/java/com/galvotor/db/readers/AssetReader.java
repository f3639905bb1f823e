/*
 * Builds the operations that resync the assets table for one creative: a delete of every row whose
 * creative_id matches, followed by one replace per asset in the creative's list, in list order.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.AssetDTO;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class AssetReader extends BaseReader {

    public AssetReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(CreativeDTO creative) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete all associated assets
        DbOperation operation = newDeleteOperation("assets");
        operation.setSelection("creative_id = ?", creative.id);
        operations.add(operation);

        // creative.assets must be non-null for this loop. An empty list leaves only the delete, so
        // the creative ends with no assets.
        for (AssetDTO asset : creative.assets) {
            operation = newReplaceOperation("assets");
            operation.setColumnValues(getColumnValues(creative, asset));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(CreativeDTO creative, AssetDTO asset) {
        ColumnValues values = newColumnValues();
        // The asset's own id goes into _id, while creative_id links the row back to the creative
        // whose rows were just deleted.
        values.put("_id", asset.id);
        values.put("creative_id", creative.id);
        values.put("attachment_url", asset.attachmentUrl);
        values.put("type_id", asset.typeId);
        return values;
    }

}
