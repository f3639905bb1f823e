/*
 * Rewrites a poster's group memberships: it queues a delete of the poster's poster_groups rows,
 * then for each group a replace of the poster/group pair followed by the group's own operations
 * from GroupReader. Because the delete comes first, groups dropped from the poster lose their link
 * rows.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.GroupDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PosterGroupReader extends BaseReader {
    public PosterGroupReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("poster_groups");
        operation.setSelection("poster_id = ?", poster.id);
        operations.add(operation);

        List<GroupDTO> groups = poster.groups;
        // groups is iterated without a null check, so callers must pass a list; an empty list only
        // clears the links.
        for (GroupDTO group : groups) {
            operation = newReplaceOperation("poster_groups");
            operation.setColumnValues(getColumnValues(poster, group));
            operations.add(operation);

            GroupReader handler = new GroupReader(getDbHelper());
            operations.addAll(handler.parse(group));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PosterDTO poster, GroupDTO group) {
        ColumnValues values = newColumnValues();
        values.put("poster_id", poster.id);
        values.put("group_id", group.id);

        return values;
    }
}
