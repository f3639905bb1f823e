/*
 * Binds the check_ins table, where each row has a database-assigned _id plus a location id and a
 * location type id, to CheckIn beans. findById wraps an id in a parameter map and goes through
 * findByParams. Like findAllByParams, that method queries via BaseModel's four-argument
 * findByParams and converts the DbRowSet with getEmptyInstance and initFromRowSet. Write methods
 * forward DbOperation objects to DbHelper with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.CheckIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCheckIn extends BaseModel
{
    public static final String TABLE_NAME = "check_ins";

    public static final String COL_ID = "_id";
    public static final String COL_LOCATION_ID = "location_id";
    public static final String COL_LOCATION_TYPE_ID = "location_type_id";

    public static final String Q_COL_ID = "check_ins._id";
    public static final String Q_COL_LOCATION_ID = "check_ins.location_id";
    public static final String Q_COL_LOCATION_TYPE_ID = "check_ins.location_type_id";

    /**
     * _id is an auto-incremented integer key, so an insert may omit it and the database assigns
     * one; location_id and location_type_id must both be supplied.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE check_ins (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "location_id INTEGER NOT NULL, " +
            "location_type_id INTEGER NOT NULL" +
        ");";

    public static final String DELETE_SQL =
        "DELETE FROM check_ins;";

    public static final String DROP_SQL =
        "DROP TABLE IF EXISTS check_ins;";

    public static final String[] PROJECTION = new String[] {
        COL_ID,
        COL_LOCATION_ID,
        COL_LOCATION_TYPE_ID
    };

    /**
     * Each entry turns a bare name into a qualified expression such as "check_ins._id AS _id", so
     * the selected column keeps the name initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static
    {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_LOCATION_ID, Q_COL_LOCATION_ID + " AS " + COL_LOCATION_ID);
        PROJECTION_MAP.put(COL_LOCATION_TYPE_ID, Q_COL_LOCATION_TYPE_ID + " AS " + COL_LOCATION_TYPE_ID);
    }

    public long id;
    public long locationId;
    /**
     * Held as an int and read with getInt, unlike the two long ids.
     */
    public int locationTypeId;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getLocationId()
    {
        return locationId;
    }

    public void setLocationId(long locationId)
    {
        this.locationId = locationId;
    }

    public int getLocationTypeId()
    {
        return locationTypeId;
    }

    public void setLocationTypeId(int locationTypeId)
    {
        this.locationTypeId = locationTypeId;
    }

    public static CheckIn findById(DbHelper dbHelper, long id)
    {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Builds a one-entry map with key "id" and the id autoboxed to Long, then uses the
     * projection-aware findByParams, so the result follows that method's null and last-row rules.
     */
    public static CheckIn findById(DbHelper dbHelper, String[] projection, long id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    public static CheckIn getEmptyInstance(DbRowSet rs)
    {
        return new CheckIn();
    }

    public static CheckIn findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Null covers both a missing row set and one with no rows.
     */
    public static CheckIn findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        return rs == null ? null : createFromRowSet(rs);
    }

    public static List<CheckIn> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * An empty row set yields an empty list; only a null row set yields null.
     */
    public static List<CheckIn> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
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
     * Every row overwrites bean, so rows with _id 4 and 9 return the bean for 9, and no rows
     * return null. With cleanup false, releasing the row set is left to the caller.
     */
    public static CheckIn createFromRowSet(DbRowSet rs, boolean cleanup)
    {
        CheckIn bean = null;

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            bean = CheckIn.getEmptyInstance(rs);
            bean.initFromRowSet(rs);
        }

        if(cleanup) rs.cleanup();

        return bean;
    }

    public static CheckIn createFromRowSet(DbRowSet rs)
    {
        return createFromRowSet(rs, true);
    }

    public static List<CheckIn> createAllFromRowSet(DbRowSet rs)
    {
        return createAllFromRowSet(rs, true);
    }

    /**
     * Starts from moveToFirst, so the whole row set is read even if its cursor had moved; each row
     * becomes a new bean, kept in cursor order.
     */
    public static List<CheckIn> createAllFromRowSet(DbRowSet rs, boolean cleanup)
    {
        List<CheckIn> beans = new ArrayList<CheckIn>();

        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
        {
            CheckIn bean = CheckIn.getEmptyInstance(rs);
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
     * Passes only the operation, without TABLE_NAME, and returns the helper's long result as is.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation)
        throws Exception
    {
        return dbHelper.processInsertOperation(dbOperation);
    }

    /**
     * Sets only the fields whose columns the row set carries. A projection of just _id leaves
     * locationId and locationTypeId at their prior values (0 on a fresh bean). Other columns are
     * skipped, and names match case-sensitively.
     */
    public void initFromRowSet(DbRowSet rs)
    {
        for(String col: rs.getColumnNames())
        {
            if(col.equals(COL_ID))
            {
                id = rs.getLong(COL_ID);
            }

            else if(col.equals(COL_LOCATION_ID))
            {
                locationId = rs.getLong(COL_LOCATION_ID);
            }

            else if(col.equals(COL_LOCATION_TYPE_ID))
            {
                locationTypeId = rs.getInt(COL_LOCATION_TYPE_ID);
            }
        }
    }
}
