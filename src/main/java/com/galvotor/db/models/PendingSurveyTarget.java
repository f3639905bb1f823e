/*
 * Counts pending survey targets whose survey_required flag is "1" by taking the size of the row
 * set found for that parameter.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BasePendingSurveyTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingSurveyTarget extends BasePendingSurveyTarget {
    /**
     * One ORDER BY fragment: activation time, then display value, both compared in upper case.
     */
    public static final List<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(pending_survey_targets.activation_time) ASC, "
                + "UPPER(pending_survey_targets.display_value) ASC");
    }

    public static int requiredCount(DbHelper dbHelper) {
        int count = 0;

        // Any exception from the lookup or the count is printed and leaves the result at 0, so
        // callers cannot tell a failure from having no required surveys.
        try {
            Map<String, Object> params = new HashMap<>();

            params.put("survey_required", "1");

            DbRowSet rowSet = PendingSurveyTarget.findRowSetByParams(dbHelper, params);

            count = rowSet.getCount();

            rowSet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
