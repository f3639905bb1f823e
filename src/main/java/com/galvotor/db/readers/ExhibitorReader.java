/*
 * Expands exhibitor DTOs into every database operation each exhibitor needs. For each exhibitor it
 * writes a replace of its exhibitors row, then appends the operations from the related readers for
 * EMS state, tags, booth, contacts, the generic item row, web links, addresses and phones. Each
 * related reader gets the same DbHelper, and results are appended in the order they are produced.
 * parseMyExhibitors puts a delete of all ems_states rows in front of the whole batch.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorReader extends BaseReader {
    public ExhibitorReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The ems_states delete has no selection, so it clears the whole table before the exhibitors
     * are parsed. Afterwards, only exhibitors in this list with an emsActivated value get an EMS
     * state.
     */
    public List<DbOperation> parseMyExhibitors(List<ExhibitorDTO> exhibitors) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("ems_states");
        operations.add(operation);

        operations.addAll(parse(exhibitors));

        return operations;
    }

    public List<DbOperation> parse(List<ExhibitorDTO> exhibitors) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (ExhibitorDTO exhibitor : exhibitors) {

            DbOperation operation = newReplaceOperation("exhibitors");
            operation.setColumnValues(getColumnValues(exhibitor));
            operations.add(operation);

            // Exhibitors whose emsActivated is null produce no EMS state operations here.
            if (exhibitor.emsActivated != null) {
                EmsStateReader emsStateReader = new EmsStateReader(getDbHelper());
                operations.addAll(emsStateReader.parse(exhibitor));
            }

            ItemTagReader itemTagReader = new ItemTagReader(getDbHelper());
            // The same type id 3 is passed for tags, web links, addresses and phones, matching the
            // z_type_id that ExhibitorItemReader writes for the exhibitor's item row.
            operations.addAll(itemTagReader.parse(exhibitor.id, 3, exhibitor.tags));

            BoothReader boothReader = new BoothReader(getDbHelper());
            operations.addAll(boothReader.parse(exhibitor));

            ExhibitorContactReader exhibitorContactReader = new ExhibitorContactReader(getDbHelper());
            operations.addAll(exhibitorContactReader.parse(exhibitor));

            ExhibitorItemReader exhibitorItemReader = new ExhibitorItemReader(getDbHelper());
            operations.addAll(exhibitorItemReader.parse(exhibitor));

            WebLinkReader webLinkReader = new WebLinkReader(getDbHelper());
            operations.addAll(webLinkReader.parse(exhibitor.id, 3, exhibitor.webLinks));

            AddressReader addressReader = new AddressReader(getDbHelper());
            operations.addAll(addressReader.parse(exhibitor.id, 3, exhibitor.addresses));

            PhoneReader phoneReader = new PhoneReader(getDbHelper());
            operations.addAll(phoneReader.parse(exhibitor.id, 3, exhibitor.phones));
        }

        return operations;
    }

    /**
     * Builds the exhibitors row; the booth column takes BoothReader's display value for the
     * exhibitor rather than a raw field.
     */
    public ColumnValues getColumnValues(ExhibitorDTO exhibitor) {
        ColumnValues values = newColumnValues();
        values.put("_id", exhibitor.id);
        values.put("booth", BoothReader.getBoothDisplayValue(exhibitor));
        values.put("sponsorship_id", exhibitor.sponsorshipId);
        values.put("sponsor", exhibitor.sponsor);
        values.put("exhibitor", exhibitor.exhibitor);
        return values;
    }
}
