/*
 * Rewrites the survey targets attached to one owner, identified by zId and zTypeId: a delete
 * scoped to that pair comes first, then one replace per target. Every written row takes its owner
 * columns from the arguments, not from the target DTO, so all rows fall within the delete's scope.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SurveyTargetDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SurveyTargetReader extends BaseReader {
    public SurveyTargetReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(long zId, int zTypeId, List<SurveyTargetDTO> surveyTargets) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("survey_targets");
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        // A null list is accepted and, with the delete already queued, clears the owner's targets.
        if(surveyTargets != null) {
            for (SurveyTargetDTO surveyTarget : surveyTargets) {
                operation = newReplaceOperation("survey_targets");
                operation.setColumnValues(getColumnValues(zId, zTypeId, surveyTarget));
                operations.add(operation);
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, SurveyTargetDTO surveyTarget) {
        ColumnValues values = newColumnValues();
        values.put("_id", surveyTarget.id);
        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("survey_id", surveyTarget.surveyId);
        values.put("required", surveyTarget.required);

        return values;
    }
}
