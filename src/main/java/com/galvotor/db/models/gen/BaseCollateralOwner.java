/*
 * Exposes collateral_owners, a view of the distinct owner id and owner type id pairs found in the
 * collateral table, as CollateralOwner beans holding zId and zTypeId. Finders pass TABLE_NAME and
 * a projection to BaseModel's four-argument findByParams and build beans from the DbRowSet through
 * getEmptyInstance and initFromRowSet. Because it is a view, it has CREATE_SQL and DROP_SQL but no
 * DELETE_SQL.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.CollateralOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCollateralOwner extends BaseModel
{
    public static final String TABLE_NAME = "collateral_owners";

    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    public static final String Q_COL_Z_ID = "collateral_owners.z_id";
    public static final String Q_COL_Z_TYPE_ID = "collateral_owners.z_type_id";

    /**
     * DISTINCT and GROUP BY each collapse repeated pairs: collateral rows with owner (5, 1), (5,
     * 1) and (7, 2) give the two view rows (5, 1) and (7, 2). The view depends on
     * collateral.owner_id and collateral.owner_type_id, renamed here to z_id and z_type_id.
     */
    public static final String CREATE_SQL =
        "CREATE VIEW collateral_owners AS SELECT DISTINCT " +
            "collateral.owner_id AS z_id, " +
            "collateral.owner_type_id AS z_type_id " +
        "FROM collateral " +
        "GROUP BY collateral.owner_id, collateral.owner_type_id;";

    public static final String DROP_SQL =
        "DROP VIEW IF EXISTS collateral_owners;";

    public static final String[] PROJECTION = new String[] {
        COL_Z_ID,
        COL_Z_TYPE_ID
    };

    /**
     * Qualified expressions such as "collateral_owners.z_id AS z_id" keep the result column named
     * as COL_Z_ID, which is what initFromRowSet looks for.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static
    {
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }

    public long zId;
    public int zTypeId;

    public long getZId()
    {
        return zId;
    }

    public void setZId(long zId)
    {
        this.zId = zId;
    }

    public int getZTypeId()
    {
        return zTypeId;
    }

    public void setZTypeId(int zTypeId)
    {
        this.zTypeId = zTypeId;
    }

    /**
     * The row set is unused; the bean starts with zId and zTypeId at 0.
     */
    public static CollateralOwner getEmptyInstance(DbRowSet rs)
    {
        return new CollateralOwner();
    }

    public static CollateralOwner findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null for a missing or empty row set; with several rows, the last one is kept.
     */
    public static CollateralOwner findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        return rs == null ? null : createFromRowSet(rs);
    }

    public static List<CollateralOwner> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * An empty result gives an empty list, while a null row set gives null.
     */
    public static List<CollateralOwner> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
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
     * Each row replaces bean, so for view rows (5, 1) then (7, 2) the result has zId 7 and zTypeId
     * 2. Passing cleanup as false leaves the row set's cleanup to the caller.
     */
    public static CollateralOwner createFromRowSet(DbRowSet rs, boolean cleanup)
    {
        CollateralOwner bean = null;

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            bean = CollateralOwner.getEmptyInstance(rs);
            bean.initFromRowSet(rs);
        }

        if(cleanup) rs.cleanup();

        return bean;
    }

    public static CollateralOwner createFromRowSet(DbRowSet rs)
    {
        return createFromRowSet(rs, true);
    }

    public static List<CollateralOwner> createAllFromRowSet(DbRowSet rs)
    {
        return createAllFromRowSet(rs, true);
    }

    /**
     * moveToFirst makes the loop read every row from the start, creating one new bean per row in
     * cursor order.
     */
    public static List<CollateralOwner> createAllFromRowSet(DbRowSet rs, boolean cleanup)
    {
        List<CollateralOwner> beans = new ArrayList<CollateralOwner>();

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            CollateralOwner bean = CollateralOwner.getEmptyInstance(rs);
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
     * Only the operation goes to the helper, with no table name; its long result is returned
     * unchanged.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation)
        throws Exception
    {
        return dbHelper.processInsertOperation(dbOperation);
    }

    /**
     * Fills only the fields whose columns are present, so a projection of z_id alone leaves
     * zTypeId at its prior value; unrelated column names are ignored.
     */
    public void initFromRowSet(DbRowSet rs)
    {
        for(String col: rs.getColumnNames())
        {
            if(col.equals(COL_Z_ID))
            {
                zId = rs.getLong(COL_Z_ID);
            }

            else if(col.equals(COL_Z_TYPE_ID))
            {
                zTypeId = rs.getInt(COL_Z_TYPE_ID);
            }
        }
    }
}
