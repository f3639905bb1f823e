/*
 * Maps rows of the campaign_roles link table, each pairing a campaign id with a role id, to
 * CampaignRole beans. Static finders pass TABLE_NAME and a projection to the four-argument
 * findByParams inherited from BaseModel. They turn the returned DbRowSet into beans through
 * createFromRowSet or createAllFromRowSet, which pair getEmptyInstance with initFromRowSet for
 * each row. Writes hand DbOperation objects to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.CampaignRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCampaignRole extends BaseModel
{
    public static final String TABLE_NAME = "campaign_roles";

    public static final String COL_CAMPAIGN_ID = "campaign_id";
    public static final String COL_ROLE_ID = "role_id";

    public static final String Q_COL_CAMPAIGN_ID = "campaign_roles.campaign_id";
    public static final String Q_COL_ROLE_ID = "campaign_roles.role_id";

    /**
     * The composite key admits each (campaign_id, role_id) pair only once: inserting (3, 8) twice
     * fails on the second insert, while (3, 9) is accepted.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE campaign_roles (" +
            "campaign_id INTEGER NOT NULL, " +
            "role_id INTEGER NOT NULL, " +
            "PRIMARY KEY(campaign_id, role_id)" +
        ");";

    public static final String DELETE_SQL =
        "DELETE FROM campaign_roles;";

    public static final String DROP_SQL =
        "DROP TABLE IF EXISTS campaign_roles;";

    public static final String[] PROJECTION = new String[] {
        COL_CAMPAIGN_ID,
        COL_ROLE_ID
    };

    /**
     * Maps a bare column name to a table-qualified select expression, for example
     * "campaign_roles.campaign_id AS campaign_id"; the alias keeps the result column named as the
     * COL_ constants that initFromRowSet compares against.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static
    {
        PROJECTION_MAP.put(COL_CAMPAIGN_ID, Q_COL_CAMPAIGN_ID + " AS " + COL_CAMPAIGN_ID);
        PROJECTION_MAP.put(COL_ROLE_ID, Q_COL_ROLE_ID + " AS " + COL_ROLE_ID);
    }

    public long campaignId;
    public long roleId;

    public long getCampaignId()
    {
        return campaignId;
    }

    public void setCampaignId(long campaignId)
    {
        this.campaignId = campaignId;
    }

    public long getRoleId()
    {
        return roleId;
    }

    public void setRoleId(long roleId)
    {
        this.roleId = roleId;
    }

    public static CampaignRole getEmptyInstance(DbRowSet rs)
    {
        return new CampaignRole();
    }

    public static CampaignRole findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Gives null both when no row set comes back and when the row set has no rows; with several
     * matching rows the last one wins.
     */
    public static CampaignRole findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        return rs == null ? null : createFromRowSet(rs);
    }

    public static List<CampaignRole> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null row set gives null, but an empty one gives an empty list, so callers must handle
     * both.
     */
    public static List<CampaignRole> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        return rs == null ? null : createAllFromRowSet(rs);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Each row overwrites bean, so only the last row survives: rows (1,4) then (1,5) yield
     * campaignId 1 and roleId 5. With no rows, null is returned. Passing cleanup as false leaves
     * releasing the row set to the caller.
     */
    public static CampaignRole createFromRowSet(DbRowSet rs, boolean cleanup)
    {
        CampaignRole bean = null;

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            bean = CampaignRole.getEmptyInstance(rs);
            bean.initFromRowSet(rs);
        }

        if(cleanup) rs.cleanup();

        return bean;
    }

    public static CampaignRole createFromRowSet(DbRowSet rs)
    {
        return createFromRowSet(rs, true);
    }

    public static List<CampaignRole> createAllFromRowSet(DbRowSet rs)
    {
        return createAllFromRowSet(rs, true);
    }

    public static List<CampaignRole> createAllFromRowSet(DbRowSet rs, boolean cleanup)
    {
        List<CampaignRole> beans = new ArrayList<CampaignRole>();

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            CampaignRole bean = CampaignRole.getEmptyInstance(rs);
            bean.initFromRowSet(rs);
            beans.add(bean);
        }

        if(cleanup) rs.cleanup();

        return beans;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations)
        throws Exception
    {
        dbHelper.batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation dbOperation)
        throws Exception
    {
        dbHelper.processOperation(dbOperation, TABLE_NAME);
    }

    /**
     * No table name is passed here, unlike the two methods above; the helper's long result is
     * returned unchanged.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation)
        throws Exception
    {
        return dbHelper.processInsertOperation(dbOperation);
    }

    /**
     * Sets only the fields whose columns appear in the row set and ignores unknown columns. With a
     * projection of just campaign_id, roleId keeps its prior value (0 on a fresh bean). Matching
     * uses equals, so it is case-sensitive.
     */
    public void initFromRowSet(DbRowSet rs)
    {
        for(String col: rs.getColumnNames())
        {
            if(col.equals(COL_CAMPAIGN_ID))
            {
                campaignId = rs.getLong(COL_CAMPAIGN_ID);
            }

            else if(col.equals(COL_ROLE_ID))
            {
                roleId = rs.getLong(COL_ROLE_ID);
            }
        }
    }
}
