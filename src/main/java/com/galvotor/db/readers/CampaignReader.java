/*
 * Converts a list of campaign DTOs into an ordered batch of operations. For each campaign it adds
 * a replace of its campaigns row, followed by the delete-and-rewrite batches that
 * CampaignTagReader and CampaignRoleReader build for its tags and roles. Every nested reader
 * shares this reader's DbHelper, and the operations for one campaign stay grouped together in the
 * result.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CampaignReader extends BaseReader {

    public CampaignReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<CampaignDTO> campaigns) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CampaignDTO campaign : campaigns) {
            DbOperation operation = newReplaceOperation("campaigns");
            operation.setColumnValues(getColumnValues(campaign));
            operations.add(operation);

            CampaignTagReader campaignTagReader = new CampaignTagReader(getDbHelper());
            operations.addAll(campaignTagReader.parse(campaign));

            CampaignRoleReader campaignRoleReader = new CampaignRoleReader(getDbHelper());
            operations.addAll(campaignRoleReader.parse(campaign));
        }

        return operations;
    }

    public ColumnValues getColumnValues(CampaignDTO campaign) {
        ColumnValues values = newColumnValues();
        values.put("_id", campaign.id);
        values.put("name", campaign.name);
        values.put("start", campaign.start);
        values.put("weight", campaign.weight);
        // current_weight is written with the same value as weight each time a campaign is written,
        // so any value stored there before is overwritten on every sync.
        values.put("current_weight", campaign.weight);
        values.put("finish", campaign.finish);
        values.put("created_on", campaign.createdOn);
        values.put("updated_on", campaign.updatedOn);
        return values;
    }

}
