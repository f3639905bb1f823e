/*
 * Maps ItemRole models to replace operations on item_roles, either one per model in a list or a
 * single operation for one model. Both paths share one column builder, which copies the source,
 * target and role identifiers and stores an empty info value as NULL. No delete is produced here;
 * callers such as ExhibitorContactReader add their own before these operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ItemRoleReader extends BaseReader {
    public ItemRoleReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<ItemRole> iriList) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (ItemRole iri : iriList) {
            DbOperation operation = newReplaceOperation("item_roles");
            operation.setColumnValues(getColumnValues(iri));
            operations.add(operation);
        }
        return operations;
    }

    /**
     * Returns the bare operation rather than a list, for callers that add a single role.
     */
    public DbOperation parse(ItemRole iri) {
        DbOperation operation = newReplaceOperation("item_roles");
        operation.setColumnValues(getColumnValues(iri));
        return operation;
    }

    public ColumnValues getColumnValues(ItemRole iri) {
        ColumnValues values = newColumnValues();

        values.put("source_id", iri.getSourceId());
        values.put("source_type_id", iri.getSourceTypeId());
        values.put("target_id", iri.getTargetId());
        values.put("target_Type_id", iri.getTargetTypeId());
        values.put("role_id", iri.getRoleId());

        // Both null and empty info become NULL, so the column never holds an empty string from
        // this builder.
        if (StringUtils.isEmpty(iri.getInfo())) {
            values.putNull("info");
        } else {
            values.put("info", iri.getInfo());
        }

        return values;
    }
}
