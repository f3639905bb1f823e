/*
 * Writes, deletes and syncs survey responses. Single-item overloads wrap their argument in a list
 * and call the list versions, so every write goes through one batchProcess call. sync downloads
 * responses in pages only when the server reports a change newer than the last recorded sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.SurveyResponseDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncSurveyResponsesJob;
import com.galvotor.db.models.gen.BaseSurveyResponse;
import com.galvotor.db.readers.SurveyResponseReader;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponse extends BaseSurveyResponse {

    public static void createOrUpdate(DbHelper dbHelper, List<SurveyResponseDTO> surveyResponses) throws Exception {
        SurveyResponseReader reader = new SurveyResponseReader(dbHelper);
        // The reader builds the operations and the inherited batchProcess applies them; nothing is
        // written if parse throws.
        batchProcess(dbHelper, reader.parse(surveyResponses));
    }

    /**
     * Wraps one response in a one-element list so it follows the same reader and batch path as
     * bulk updates.
     */
    public static void createOrUpdate(DbHelper dbHelper, SurveyResponseDTO checkIn) throws Exception {
        List<SurveyResponseDTO> surveyResponses = new ArrayList();
        surveyResponses.add(checkIn);
        createOrUpdate(dbHelper, surveyResponses);
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList();
        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }
        batchProcess(dbHelper, operations);
    }

    /**
     * Boxes the primitive id into a one-element list and reuses the list delete, which runs a
     * single batch.
     */
    public static void delete(DbHelper dbHelper, long id) throws Exception {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        delete(dbHelper, ids);
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList();
        DbOperation operation = DbOperation.newDelete("survey_responses");
        // The selection qualifies _id with the table name, and the id is passed as a Long rather
        // than a string.
        operation.setSelection("survey_responses._id = ?", id);
        operations.add(operation);
        return operations;
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncSurveyResponsesJob.class);
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            // Fetches at most two pages, numbered 1 and 2, and hands every page the same
            // lastUpdated value. If page 1 downloads 0 rows, page 2 is never requested.
            for (int i = 1; i <= 2; i++) {
                SyncJob job = new SyncSurveyResponsesJob(config, i, lastUpdated);
                job.execute();
                if (job.getDownloadCount() <= 0) {
                    break; // nothing to download now
                }
            }
        }
    }

}
