package com.galvotor.db.models;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncConferenceSurveyTargetsJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.models.gen.BaseSurvey;
import com.galvotor.db.readers.SurveyReader;

import java.util.ArrayList;
import java.util.List;

public class Survey extends BaseSurvey {

    public static void recreate(DbHelper dbHelper, List<SurveyDTO> surveys) throws Exception {
        SurveyReader reader = new SurveyReader(dbHelper);
        List<DbOperation> operations = reader.parse(surveys);
        dbHelper.batchProcess(operations);
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList();
        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }
        // Deletes for every id are collected first and run as one batch; the "surveys" argument is
        // passed through to batchProcess as it stands.
        dbHelper.batchProcess(operations, "surveys");
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList();
        DbOperation operation = DbOperation.newDelete("surveys");
        // The id goes in as a string bound to the single placeholder, so each operation removes at
        // most the one matching row.
        operation.setSelection("_id = ?", String.valueOf(id));
        operations.add(operation);
        return operations;
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncSurveysJob.class);
        // The jobs run only when DateUtils.compare returns 1 for the server value against the time
        // recorded for SyncSurveysJob; the conference survey targets job always runs right after
        // the surveys job.
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncSurveysJob(config).execute();
            new SyncConferenceSurveyTargetsJob(config).execute();
        }
    }

}
