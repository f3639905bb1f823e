/*
 * Turns the sponsorship list into operations on the sponsorships table: first a delete with no
 * selection set, unlike the scoped deletes in the per-item readers, then one replace per
 * sponsorship holding its id, name and position.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipReader extends BaseReader {
    public SponsorshipReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<SponsorshipDTO> sponsorships) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("sponsorships");
        operations.add(operation);

        // The list is iterated without a null check, so callers must pass a list; an empty one
        // yields only the delete.
        for (SponsorshipDTO sponsorship : sponsorships) {
            operation = newReplaceOperation("sponsorships");
            operation.setColumnValues(getColumnValues(sponsorship));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(SponsorshipDTO sponsorship) {
        ColumnValues values = newColumnValues();
        values.put("_id", sponsorship.id);
        values.put("name", sponsorship.name);
        values.put("position", sponsorship.position);

        return values;
    }
}
