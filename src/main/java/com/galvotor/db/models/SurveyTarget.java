/*
 * Converts survey targets for one owner, given by zId and zTypeId, into operations with
 * SurveyTargetReader and applies them as one batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.SurveyTargetDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseSurveyTarget;
import com.galvotor.db.readers.SurveyTargetReader;

import java.util.List;

public class SurveyTarget extends BaseSurveyTarget {

    public static void createOrUpdate(DbHelper dbHelper, long zId, int zTypeId,
            List<SurveyTargetDTO> surveyTargets) throws Exception {
        SurveyTargetReader reader = new SurveyTargetReader(dbHelper);
        List<DbOperation> operations = reader.parse(zId, zTypeId, surveyTargets);
        dbHelper.batchProcess(operations);
    }

}
