/*
 * Stores placements as one replace each, with no delete first, copying ids, campaign and section
 * links, weights and timestamps from each DTO.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PlacementDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PlacementReader extends BaseReader {
    public PlacementReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<PlacementDTO> placements) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        // The list must be non-null; placements not in it keep their rows because nothing is
        // deleted.
        for (PlacementDTO placement : placements) {
            operation = newReplaceOperation("placements");
            operation.setColumnValues(getColumnValues(placement));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(PlacementDTO placement) {
        ColumnValues values = newColumnValues();

        values.put("_id", placement.id);
        values.put("creative_id", placement.creativeId);
        values.put("campaign_id", placement.campaignId);
        values.put("ui_section_id", placement.uiSectionId);
        values.put("weight", placement.weight);
        // Both weight columns take the DTO's weight, so current_weight starts at weight each time
        // a placement is written.
        values.put("current_weight", placement.weight);
        values.put("created_on", placement.createdOn);
        values.put("updated_on", placement.updatedOn);

        return values;
    }

}
