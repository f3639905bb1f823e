/*
 * Turns the UI section list into operations on ui_sections: a delete with no selection set comes
 * first, then one replace per section. Each section's parameters are serialized to a JSON string
 * with the shared Galvotor.GSON instance and stored in parameters_json.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UiSectionReader extends BaseReader {
    public UiSectionReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<UiSectionDTO> sections) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("ui_sections");
        operations.add(operation);

        for (UiSectionDTO section : sections) {
            operation = newReplaceOperation("ui_sections");
            operation.setColumnValues(getColumnValues(section));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(UiSectionDTO section) {
        ColumnValues values = newColumnValues();
        values.put("_id", section.id);
        values.put("title", section.title);
        values.put("type", section.type);
        values.put("parent_id", section.parentId);
        values.put("position", section.position);
        values.put("site_id", section.siteId);
        // Gson writes a null parameters value as the text "null", so the column holds a string
        // even in that case.
        values.put("parameters_json", Galvotor.GSON.toJson(section.parameters));

        return values;
    }
}
