/*
 * Writes and removes unavailable time slot rows in batches. DTOs become operations through
 * UnavailableTimeSlotReader. Deletes are built one id at a time by getDeleteOperations and then
 * combined. Every batch passes the table names "unavailable_time_slots" and "meeting_time_slots"
 * to DbHelper.batchProcess with the operations.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseUnavailableTimeSlot;
import com.galvotor.db.readers.UnavailableTimeSlotReader;

import java.util.ArrayList;
import java.util.List;

public class UnavailableTimeSlot extends BaseUnavailableTimeSlot {

	public static void createOrUpdate(DbHelper dbHelper, List<UnavailableTimeSlotDTO> dtos) throws Exception {
		UnavailableTimeSlotReader reader = new UnavailableTimeSlotReader(dbHelper);
		// Unlike classes that use the inherited batchProcess, this one calls DbHelper directly and
		// passes the two table names with the parsed operations.
		dbHelper.batchProcess(reader.parse(dtos), "unavailable_time_slots", "meeting_time_slots");
	}

	/**
	 * Single-DTO form that uses the same reader and the same table names as the list form.
	 */
	public static void createOrUpdate(DbHelper dbHelper, UnavailableTimeSlotDTO dto) throws Exception {
		UnavailableTimeSlotReader reader = new UnavailableTimeSlotReader(dbHelper);
		dbHelper.batchProcess(reader.parse(dto), "unavailable_time_slots", "meeting_time_slots");
	}


	/**
	 * Builds every id's delete operations first, then runs them as one batch.
	 */
	public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();

		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}

		dbHelper.batchProcess(operations, "unavailable_time_slots", "meeting_time_slots");
	}

    /**
     * Wraps the id in a one-element list so that both delete forms share a single path.
     */
    public static void delete(DbHelper dbHelper, long id) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        ids.add(id);
        delete(dbHelper, ids);
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete unavailable_time_slots
        DbOperation operation = DbOperation.newDelete("unavailable_time_slots");
        operation.setSelection("unavailable_time_slots._id = ?", id);
        operations.add(operation);

        return operations;
    }
}
