/*
 * Writes one group as a single replace on the groups table. A static helper joins a poster's group
 * names for display. The column builder substitutes a grey default colour when the group has none,
 * and the helper turns an empty result into null.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.GroupDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class GroupReader extends BaseReader {
    public GroupReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(GroupDTO group) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("groups");
        operation.setColumnValues(getColumnValues(group));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(GroupDTO group) {
        ColumnValues values = newColumnValues();

        values.put("_id", group.id);
        values.put("name", group.name);
        values.put("position", group.position);

        String color = group.color;
        // A null or empty colour becomes "#CCCCCC", so every group row this builds has a colour.
        if (StringUtils.isEmpty(color)) {
            color = "#CCCCCC";
        }
        values.put("color", color);

        return values;
    }

    public static String getGroupDisplayValue(PosterDTO poster) {
        List<String> groups = new ArrayList<String>();
        for (GroupDTO group : poster.groups) {
            groups.add(group.name);
        }

        // For example, groups "A" and "B" give "A, B", while a poster with an empty group list
        // gives an empty join, which is returned as null.
        String result = StringUtils.join(groups, ", ");
        if (StringUtils.isEmpty(result)) {
            result = null;
        }

        return result;
    }
}
