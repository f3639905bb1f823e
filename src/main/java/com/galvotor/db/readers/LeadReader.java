/*
 * Turns lead DTOs into database operations on the leads table, scoped to the exhibitor given at
 * construction. The list form queues a delete of that exhibitor's leads ahead of one replace per
 * lead. The single form deletes and replaces only the one matching row. Both build row values
 * through getColumnValues, which stamps every row with the same exhibitor id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class LeadReader extends BaseReader {

    /**
     * Exhibitor whose leads this reader handles; it filters both deletes and is written into every
     * row.
     */
    Long exhibitorId;

    public LeadReader(DbHelper dbHelper, Long exhibitorId) {
        super(dbHelper);
        this.exhibitorId = exhibitorId;
    }

    public List<DbOperation> parse(List<LeadDTO> leads) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = newDeleteOperation("leads");
        operation.setSelection("leads.exhibitor_id = ?", exhibitorId);
        operations.add(operation);

        // A null or empty list still returns the delete, so the result removes the exhibitor's
        // leads and adds none.
        if (leads != null && !leads.isEmpty()) {
            for (LeadDTO lead : leads) {
                operation = newReplaceOperation("leads");
                operation.setColumnValues(getColumnValues(lead));
                operations.add(operation);
            }
        }

        return operations;
    }

    public List<DbOperation> parse(LeadDTO lead) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = newDeleteOperation("leads");
        // The delete pairs the lead's id with the exhibitor, so the same user held by another
        // exhibitor is left alone.
        operation.setSelection("leads.user_id = ? AND leads.exhibitor_id = ?", lead.id, exhibitorId);
        operations.add(operation);

        operation = newReplaceOperation("leads");
        operation.setColumnValues(getColumnValues(lead));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(LeadDTO lead) {
        ColumnValues values = newColumnValues();

        // The lead's own id is stored as user_id, which is the column the single-lead delete
        // matches on.
        values.put("user_id", lead.id);
        values.put("phone", lead.phone);
        values.put("email", lead.email);
        values.put("first_name", lead.firstName);
        values.put("last_name", lead.lastName);
        values.put("updated_on", lead.updatedOn);
        values.put("exhibitor_id", exhibitorId);

        return values;
    }

}
