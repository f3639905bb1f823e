/*
 * Rewrites the campaign_roles link rows for one campaign: it deletes every row for the campaign
 * id, then adds one replace per role holding the campaign and role ids. The delete must come
 * before the replaces, or roles removed from the campaign would keep their old links.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.api.dto.RoleDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CampaignRoleReader extends BaseReader {

    public CampaignRoleReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(CampaignDTO campaign) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("campaign_roles");
        operation.setSelection("campaign_id = ?", campaign.id);
        operations.add(operation);

        // campaign.roles must be non-null. An empty list leaves the campaign with no roles.
        for (RoleDTO role : campaign.roles) {
            operation = newReplaceOperation("campaign_roles");
            operation.setColumnValues(getColumnValues(campaign, role.id));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(CampaignDTO campaign, long roleId) {
        ColumnValues values = newColumnValues();
        values.put("campaign_id", campaign.id);
        values.put("role_id", roleId);
        return values;
    }

}
