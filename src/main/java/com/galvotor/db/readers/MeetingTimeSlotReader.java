/*
 * Rebuilds the meeting_time_slots table from a list of slots: one delete is queued first, then one
 * replace per slot.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MeetingTimeSlotReader extends BaseReader {
    public MeetingTimeSlotReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<MeetingTimeSlotDTO> timeSlots) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // clear all existing time slots
        operation = newDeleteOperation("meeting_time_slots");
        operations.add(operation);


        // The list must be non-null; an empty one returns only the delete.
        for (MeetingTimeSlotDTO timeSlot : timeSlots) {
            operation = newReplaceOperation("meeting_time_slots");
            operation.setColumnValues(getColumnValues(timeSlot));
            operations.add(operation);
        }

        return operations;
    }

    /**
     * Only start and finish are stored; no id or other DTO field is written.
     */
    public ColumnValues getColumnValues(MeetingTimeSlotDTO timeSlot) {
        ColumnValues values = newColumnValues();

        values.put("start", timeSlot.start);
        values.put("finish", timeSlot.finish);

        return values;
    }
}
