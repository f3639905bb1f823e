/*
 * Turns time slots into operations on unavailable_time_slots. The list form queues a delete with
 * no selection set, then passes each slot to the single-slot parse, which returns one replace
 * holding its id, start and finish.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UnavailableTimeSlotReader extends BaseReader {
    public UnavailableTimeSlotReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<UnavailableTimeSlotDTO> timeSlots) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("unavailable_time_slots");
        operations.add(operation);

        for (UnavailableTimeSlotDTO timeSlot : timeSlots) {
            // Slot operations follow the delete in the list, so they are written after it.
            operations.addAll(parse(timeSlot));
        }

        return operations;
    }

    /**
     * Queues no delete, so calling it directly replaces one slot without touching the others.
     */
    public List<DbOperation> parse(UnavailableTimeSlotDTO timeSlot) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newReplaceOperation("unavailable_time_slots");
        operation.setColumnValues(getColumnValues(timeSlot));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(UnavailableTimeSlotDTO timeSlot) {
        ColumnValues values = newColumnValues();
        values.put("_id", timeSlot.id);
        values.put("start", timeSlot.start);
        values.put("finish", timeSlot.finish);

        return values;
    }
}
