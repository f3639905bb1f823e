/*
 * Maps rows of the phones table onto Phone objects, each row holding work, cell and fax numbers
 * for one (z_id, z_type_id) pair. findById builds a parameter map and calls findByParams, which
 * queries through BaseModel.findByParams and converts the DbRowSet with createFromRowSet or
 * createAllFromRowSet. Those create each Phone through getEmptyInstance, fill it with
 * initFromRowSet and clean up the row set unless told not to. Batch and single operations are
 * forwarded to DbHelper with the table name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePhone extends BaseModel
{
    public static final String TABLE_NAME = "phones";
    /**
     * AUTOINCREMENT keeps SQLite from reusing an _id once assigned; UNIQUE(z_id, z_type_id) allows
     * at most one row per pair, so a second row for the same pair violates the constraint. The
     * three number columns are nullable TEXT.
     */
    public static final String CREATE_SQL = "CREATE TABLE phones " +
    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, work_number TEXT, " +
    "cell_number TEXT, fax_number TEXT, UNIQUE(z_id, z_type_id));";
    /**
     * Removes every row but keeps the table, whereas DROP_SQL removes the table itself and,
     * through IF EXISTS, does not fail when it is absent.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String COL_ID = "_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";
    public static final String COL_WORK_NUMBER = "work_number";
    public static final String COL_CELL_NUMBER = "cell_number";
    public static final String COL_FAX_NUMBER = "fax_number";
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID;
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID;
    public static final String Q_COL_WORK_NUMBER = TABLE_NAME + "." + COL_WORK_NUMBER;
    public static final String Q_COL_CELL_NUMBER = TABLE_NAME + "." + COL_CELL_NUMBER;
    public static final String Q_COL_FAX_NUMBER = TABLE_NAME + "." + COL_FAX_NUMBER;
    /**
     * Default column list for overloads without a projection; PROJECTION_MAP maps each bare name
     * to a qualified alias such as "phones.cell_number AS cell_number".
     */
    public static final String[] PROJECTION = { COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_WORK_NUMBER, COL_CELL_NUMBER, COL_FAX_NUMBER };
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static
    {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
        PROJECTION_MAP.put(COL_WORK_NUMBER, Q_COL_WORK_NUMBER + " AS " + COL_WORK_NUMBER);
        PROJECTION_MAP.put(COL_CELL_NUMBER, Q_COL_CELL_NUMBER + " AS " + COL_CELL_NUMBER);
        PROJECTION_MAP.put(COL_FAX_NUMBER, Q_COL_FAX_NUMBER + " AS " + COL_FAX_NUMBER);
    }

    public long id;
    public long zId;
    /**
     * Read with getInt, while _id and z_id are read as longs.
     */
    public int zTypeId;
    public String workNumber;
    public String cellNumber;
    public String faxNumber;

    public BasePhone()
    {
        // empty constructor
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public long getZId()
    {
        return this.zId;
    }

    public void setZId(final long zId)
    {
        this.zId = zId;
    }

    public int getZTypeId()
    {
        return this.zTypeId;
    }

    public void setZTypeId(final int zTypeId)
    {
        this.zTypeId = zTypeId;
    }

    public String getWorkNumber()
    {
        return this.workNumber;
    }

    public void setWorkNumber(final String workNumber)
    {
        this.workNumber = workNumber;
    }

    public String getCellNumber()
    {
        return this.cellNumber;
    }

    public void setCellNumber(final String cellNumber)
    {
        this.cellNumber = cellNumber;
    }

    public String getFaxNumber()
    {
        return this.faxNumber;
    }

    public void setFaxNumber(final String faxNumber)
    {
        this.faxNumber = faxNumber;
    }

    public static Phone findById(DbHelper dbHelper, long id)
    {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Wraps the id in a one-entry map under the key "id" and delegates to findByParams; how that
     * key becomes a condition is decided by BaseModel.findByParams. Returns null when no row set
     * comes back.
     */
    public static Phone findById(DbHelper dbHelper, String[] projection, long id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    public static Phone getEmptyInstance(DbRowSet rowSet)
    {
        return new Phone();
    }

    public static Phone findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when no row set is found; otherwise createFromRowSet converts it and cleans it
     * up.
     */
    public static Phone findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Phone> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when no row set comes back, but an empty list for a row set with no rows.
     */
    public static List<Phone> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet rowSet = BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns the unconverted row set, leaving its cleanup to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        return BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Reads each row into a fresh Phone and keeps reassigning model, so the result holds the last
     * row read; an empty row set leaves it null.
     */
    public static Phone createFromRowSet(DbRowSet rowSet, boolean closeRowSet)
    {
        Phone model = null;
        rowSet.moveToFirst();
        while(!rowSet.isAfterLast())
        {
            model = Phone.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // Passing false keeps the row set open after the rows are read.
        if(closeRowSet)
        {
            rowSet.cleanup();
        }
        return model;
    }

    public static Phone createFromRowSet(DbRowSet rowSet)
    {
        return createFromRowSet(rowSet, true);
    }

    public static List<Phone> createAllFromRowSet(DbRowSet rowSet)
    {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * One Phone per row in row order, then cleanup unless closeRowSet is false.
     */
    public static List<Phone> createAllFromRowSet(DbRowSet rowSet, boolean closeRowSet)
    {
        List<Phone> modelList = new ArrayList<Phone>();
        Phone model;
        rowSet.moveToFirst();
        while(!rowSet.isAfterLast())
        {
            model = Phone.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            modelList.add(model);
            rowSet.moveToNext();
        }
        if(closeRowSet)
        {
            rowSet.cleanup();
        }
        return modelList;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> opList)  throws Exception
    {
        dbHelper.batchProcess(opList, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    /**
     * Passes only the operation, not the table name, and returns the long the helper produces.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Iterates the row set's column names, so columns outside the projection leave their fields
     * unchanged and a name matching none of the six constants is skipped.
     */
    public void initFromRowSet(DbRowSet rowSet)
    {
        for(String column : rowSet.getColumnNames())
        {
            if(column.equals(COL_ID))
            {
                id = rowSet.getLong(COL_ID);
            }
            else if(column.equals(COL_Z_ID))
            {
                zId = rowSet.getLong(COL_Z_ID);
            }
            else if(column.equals(COL_Z_TYPE_ID))
            {
                zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
            }
            else if(column.equals(COL_WORK_NUMBER))
            {
                workNumber = rowSet.getString(COL_WORK_NUMBER);
            }
            else if(column.equals(COL_CELL_NUMBER))
            {
                cellNumber = rowSet.getString(COL_CELL_NUMBER);
            }
            else if(column.equals(COL_FAX_NUMBER))
            {
                faxNumber = rowSet.getString(COL_FAX_NUMBER);
            }
        }
    }
}
