/*
 * Rewrites the campaign_tags link rows for one campaign: every row with the campaign id is
 * deleted, then one replace per tag stores the pair of campaign id and tag id. Only the tag ids
 * are kept; no other tag fields are stored here.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.api.dto.TagDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CampaignTagReader extends BaseReader {

    public CampaignTagReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(CampaignDTO campaign) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("campaign_tags");
        operation.setSelection("campaign_id = ?", campaign.id);
        operations.add(operation);

        List<TagDTO> tags = campaign.tags;

        // tags must be non-null. An empty list leaves only the delete, which clears all tag links
        // for the campaign.
        for (TagDTO tag : tags) {
            operation = newReplaceOperation("campaign_tags");
            operation.setColumnValues(getColumnValues(campaign, tag.id));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(CampaignDTO campaign, long tagId) {
        ColumnValues values = newColumnValues();
        values.put("campaign_id", campaign.id);
        values.put("tag_id", tagId);
        return values;
    }

}
