/*
 * Converts survey responses into one replace operation each on survey_responses, linking a user to
 * a survey target along with creation and update times. No delete is queued, so responses absent
 * from the input keep their stored rows, and an empty list yields no operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SurveyResponseDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponseReader extends BaseReader {
    public SurveyResponseReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<SurveyResponseDTO> surveyResponses) {
        List<DbOperation> operations = new ArrayList<>();
        // A null list throws NullPointerException, since it is iterated without a check.
        for (SurveyResponseDTO surveyResponse : surveyResponses) {
            DbOperation operation = newReplaceOperation("survey_responses");
            operation.setColumnValues(getColumnValues(surveyResponse));
            operations.add(operation);
        }
        return operations;
    }

    public ColumnValues getColumnValues(SurveyResponseDTO surveyResponse) {
        ColumnValues values = newColumnValues();
        values.put("_id", surveyResponse.id);
        values.put("user_id", surveyResponse.userId);
        values.put("survey_target_id", surveyResponse.surveyTargetId);
        values.put("created_on", surveyResponse.createdOn);
        values.put("updated_on", surveyResponse.updatedOn);

        return values;
    }
}
