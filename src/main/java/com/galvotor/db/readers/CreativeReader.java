/*
 * For each creative, builds a replace of its creatives row followed by AssetReader's
 * delete-and-rewrite batch for that creative's assets, so each creative and its assets stay
 * together in list order. No delete is issued on the creatives table, so creatives missing from
 * the list are left untouched.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CreativeReader extends BaseReader {

    public CreativeReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<CreativeDTO> creatives) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CreativeDTO creative : creatives) {
            DbOperation operation = newReplaceOperation("creatives");
            operation.setColumnValues(getColumnValues(creative));
            operations.add(operation);

            AssetReader assetReader = new AssetReader(getDbHelper());
            operations.addAll(assetReader.parse(creative));
        }

        return operations;
    }

    public ColumnValues getColumnValues(CreativeDTO creative) {
        ColumnValues values = newColumnValues();
        // The creative id is both _id here and the creative_id that AssetReader uses to delete and
        // write assets, which links the two tables.
        values.put("_id", creative.id);
        values.put("name", creative.name);
        values.put("type", creative.type);

        // a creative can have null parameters, so we need to ensure that there's
        // at least an empty JSON object when parameters is null...
        if (creative.parameters != null) {
            values.put("parameters_json", creative.parameters.json);
        } else {
            values.put("parameters_json", "{}");
        }

        values.put("created_on", creative.createdOn);
        values.put("updated_on", creative.updatedOn);
        return values;
    }

}
