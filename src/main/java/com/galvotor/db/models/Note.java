/*
 * Keeps the local notes table in step with the server. DTOs are turned into database operations by
 * NoteReader and run as one batch. Deletes are queued as one delete per id and run together in a
 * single batch. sync pulls pages from SyncNotesJob when the server reports newer data. A lookup by
 * the subject a note is about returns one note built with the note query builder's projection.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.models.gen.BaseNote;
import com.galvotor.db.querybuilders.NoteQueryBuilder;
import com.galvotor.db.readers.NoteReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Note extends BaseNote {
    private static final String TAG = Note.class.getSimpleName();

    /**
     * ORDER BY fragments chosen by index: 0 sorts by content ignoring case, and 1 puts the most
     * recently updated first, breaking ties by content.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(notes.content) ASC");
        SORT_OPTIONS.add("notes.updated_on DESC, UPPER(notes.content) ASC");
    }

    /**
     * Both ids go in as strings and full_query is set, so the lookup runs as the full query with
     * NoteQueryBuilder.NOTES_PROJECTION; the result is whatever findByParams yields for that pair.
     */
    public static Note findByAboutIdAndAboutTypeId(DbHelper dbHelper, long aboutId, int aboutTypeId) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("about_id", String.valueOf(aboutId));
        params.put("about_type_id", String.valueOf(aboutTypeId));
        params.put("full_query", true);

        return findByParams(dbHelper, NoteQueryBuilder.NOTES_PROJECTION, params);
    }

    /**
     * Wraps one DTO in a list so that single and bulk saves share the same reader and batch path.
     */
    public static void createOrUpdate(DbHelper dbHelper, NoteDTO dto)
                                                                throws Exception {
        List<NoteDTO> dtos = new ArrayList<NoteDTO>();

        dtos.add(dto);

        createOrUpdate(dbHelper, dtos);
    }

    public static void createOrUpdate(DbHelper dbHelper, List<NoteDTO> dtos)
                                                                throws Exception {
        NoteReader reader = new NoteReader(dbHelper);
        List<DbOperation> operations = reader.parse(dtos);

        dbHelper.batchProcess(operations, "notes");
    }

    /**
     * Every id's delete operations are collected before one batchProcess call against notes; an
     * empty id list still reaches batchProcess, with no operations.
     */
    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(operations, "notes");
    }

    public static void delete(DbHelper dbHelper, long id) throws Exception {
        List<Long> ids = new ArrayList<Long>();

        ids.add(id);

        delete(dbHelper, ids);
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = DbOperation.newDelete("notes");
        operation.setSelection("notes._id = ?", id);
        operations.add(operation);

        return operations;
    }

    /**
     * Runs only when DateUtils.compare returns exactly 1 for the given and saved times; any other
     * result returns early. Pages 1 to 5 are fetched starting from the saved time, stopping as
     * soon as a page downloads nothing, so at most five jobs run per call.
     */
    public static void sync(AppConfig config, String updatedOn) throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(config, SyncNotesJob.class);

        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        for (int i = 1; i <= 5; i++) {
            SyncJob syncJob = new SyncNotesJob(config, i, savedUpdatedOn);

            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }
    }
}
