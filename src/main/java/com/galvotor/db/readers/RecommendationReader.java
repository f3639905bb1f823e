/*
 * Converts recommendations into one replace operation each on the recommendations table, with no
 * delete, so stored rows missing from the input are not touched by these operations.
 * getColumnValues maps the account to the from columns and the item to the target columns,
 * resolving their type names to ids through DbConstants.TYPES.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class RecommendationReader extends BaseReader {
    public RecommendationReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<RecommendationDTO> recommendations) {
        List<DbOperation> operations = new ArrayList<>();
        for (RecommendationDTO recommendtion : recommendations) {
            DbOperation operation = newReplaceOperation("recommendations");
            operation.setColumnValues(getColumnValues(recommendtion));
            operations.add(operation);
        }
        return operations;
    }

    public ColumnValues getColumnValues(RecommendationDTO recommendation) {
        ColumnValues values = newColumnValues();
        values.put("_id", recommendation.id);
        values.put("from_id", recommendation.account.id);
        // Type names are used as given, without the Locale.ENGLISH lower-casing that PostReader
        // applies, so they must already match the keys in DbConstants.TYPES.
        values.put("from_type_id", DbConstants.TYPES.get(recommendation.account.type));
        values.put("target_id", recommendation.item.id);
        values.put("target_type_id", DbConstants.TYPES.get(recommendation.item.type));
        values.put("weight", recommendation.weight);
        values.put("current_state", recommendation.currentState);
        values.put("reviewed_state", recommendation.reviewedState);
        values.put("reviewed_inverse_state", recommendation.reviewedInverseState);
        values.put("updated_on", recommendation.updatedOn);
        // A missing reason is stored as SQL NULL; otherwise its json text is stored.
        if(recommendation.reason != null) {
            values.put("reason", recommendation.reason.json);
        } else {
            values.putNull("reason");
        }
        return values;
    }
}
