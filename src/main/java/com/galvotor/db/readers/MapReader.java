/*
 * Rebuilds the maps table from a list of map DTOs. A single delete comes first. Each map then adds
 * its own replace followed by the operations FeatureReader produces for it, so a map's row
 * precedes its features in the returned list.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MapReader extends BaseReader {
    public MapReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<MapDTO> maps) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = newDeleteOperation("maps");
        operations.add(operation);

        // The list must be non-null; an empty one returns only the delete.
        for (MapDTO map : maps) {
            operation = newReplaceOperation("maps");
            operation.setColumnValues(getColumnValues(map));
            operations.add(operation);

            // A fresh FeatureReader per map shares this reader's DbHelper.
            FeatureReader handler = new FeatureReader(getDbHelper());
            operations.addAll(handler.parse(map));
        }

        return operations;
    }

    public ColumnValues getColumnValues(MapDTO map) {
        ColumnValues values = newColumnValues();

        values.put("_id", map.id);
        values.put("name", map.displayValue);
        values.put("updated_on", map.updatedOn);
        values.put("facet", map.facet);
        // The json column keeps the whole DTO serialized with the shared Galvotor.GSON instance,
        // next to the few fields also stored as columns.
        values.put("json", Galvotor.GSON.toJson(map));

        return values;
    }

}
