/*
 * Replaces the tag links of one item, identified by the z_id and z_type_id pair. It first adds a
 * delete filtered on that pair, then, for each tag, a link row followed by the operations
 * TagReader produces for the tag itself. The delete comes first in the list so the new links are
 * not removed.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.TagDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ItemTagReader extends BaseReader {
    public ItemTagReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(long zId, int zTypeId, List<TagDTO> tags) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("item_tags");
        operation.setSelection("z_id = ? AND z_type_id = ?",
                zId, zTypeId);
        operations.add(operation);

        for (TagDTO tag : tags) {
            operation = newReplaceOperation("item_tags");
            operation.setColumnValues(getColumnValues(zId, zTypeId, tag));
            operations.add(operation);

            // Each tag's own operations come right after its link, so a tag listed for several
            // items is written again with each link.
            TagReader tagReader = new TagReader(getDbHelper());
            operations.addAll(tagReader.parse(tag));
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, TagDTO tag) {
        ColumnValues values = newColumnValues();

        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("tag_id", tag.id);

        return values;
    }
}
