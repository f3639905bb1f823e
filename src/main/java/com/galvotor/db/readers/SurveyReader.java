/*
 * Turns the survey list into operations on the surveys table: a delete with no selection set comes
 * first, then one replace per survey, built by getColumnValues from its id, title, link text, link
 * URL and public flag.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SurveyReader extends BaseReader {
    public SurveyReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<SurveyDTO> surveys) {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = newDeleteOperation("surveys");
        operations.add(operation);

        // A null list throws NullPointerException here; an empty one yields only the delete.
        for (SurveyDTO survey : surveys) {
            ColumnValues values = getColumnValues(survey);

            operation = newReplaceOperation("surveys");
            operation.setColumnValues(values);
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(SurveyDTO survey) {
        ColumnValues values = newColumnValues();
        values.put("_id", survey.id);
        values.put("title", survey.title);
        values.put("link_text", survey.linkText);
        values.put("link_url", survey.linkUrl);
        values.put("is_public", survey.isPublic);

        return values;
    }
}
