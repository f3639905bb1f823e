/*
 * Maps a single tag to a one-element operation list: a replace on the tags table that stores its
 * id and its tagName as name. No delete is queued.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.TagDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class TagReader extends BaseReader {
    public TagReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns a list, like the other readers, so callers can addAll the result.
     */
    public List<DbOperation> parse(TagDTO tag) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newReplaceOperation("tags");
        operation.setColumnValues(getColumnValues(tag));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(TagDTO tag) {
        ColumnValues values = newColumnValues();
        String name = tag.tagName;
        values.put("_id", tag.id);
        values.put("name", name);

        return values;
    }
}
