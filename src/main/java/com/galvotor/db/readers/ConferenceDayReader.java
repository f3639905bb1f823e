/*
 * Rewrites the conference_days rows for one conference: every row with the conference id is
 * deleted, then one replace per string in conference.days adds a pair of conference id and day.
 * ConferenceReader calls this for each conference it writes.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ConferenceDayReader extends BaseReader {

    public ConferenceDayReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(ConferenceDTO conference) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete current conference days
        DbOperation operation = newDeleteOperation("conference_days");
        operation.setSelection("conference_id = ?", conference.id);
        operations.add(operation);

        // re-insert conference days for this conference
        for (String day : conference.days) {
            // Day strings are stored as received, without parsing. conference.days must be
            // non-null, and a day listed twice yields two replaces of the same pair.
            operation = newReplaceOperation("conference_days");
            ColumnValues values = getColumnValues(conference, day);
            operation.setColumnValues(values);
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(ConferenceDTO conference, String day) {
        ColumnValues values = newColumnValues();
        values.put("conference_id", conference.id);
        values.put("day", day);
        return values;
    }

}
