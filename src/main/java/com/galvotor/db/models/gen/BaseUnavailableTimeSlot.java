/*
 * Maps rows of the unavailable_time_slots table, each holding a start and a finish stored as text,
 * to UnavailableTimeSlot objects. Lookups send a parameter map, TABLE_NAME and a projection to
 * BaseModel.findByParams. The returned DbRowSet is turned into objects by getEmptyInstance and
 * initFromRowSet, one row at a time. Writes and batches are passed to DbHelper as DbOperation
 * objects.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UnavailableTimeSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUnavailableTimeSlot extends BaseModel {
  public static final String TABLE_NAME = "unavailable_time_slots";

  public static final String COL_ID     = "_id";
  public static final String COL_START  = "start";
  public static final String COL_FINISH = "finish";

  public static final String Q_COL_ID     = "unavailable_time_slots._id";
  public static final String Q_COL_START  = "unavailable_time_slots.start";
  public static final String Q_COL_FINISH = "unavailable_time_slots.finish";

  /**
   * Both start and finish are TEXT NOT NULL, so every insert needs two strings. Neither the schema
   * nor this class compares the two values.
   */
  public static final String CREATE_SQL =
    "CREATE TABLE " + TABLE_NAME + " (" +
    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
    COL_START + " TEXT NOT NULL, " +
    COL_FINISH + " TEXT NOT NULL" +
    ");";

  public static final String DROP_SQL =
    "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  /**
   * Removes every row but keeps the table. DROP_SQL, by contrast, removes the table itself, and
   * its IF EXISTS raises no error when the table is already gone.
   */
  public static final String DELETE_SQL =
    "DELETE FROM " + TABLE_NAME + ";";

  public static final String[] PROJECTION = {
    COL_ID,
    COL_START,
    COL_FINISH
  };

  /**
   * The static block below maps, for example, start to "unavailable_time_slots.start AS start", so
   * results keep the bare column names.
   */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

  public long id;

  public String start;

  public String finish;

  static {
    PROJECTION_MAP.put(COL_ID,     Q_COL_ID     + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_START,  Q_COL_START  + " AS " + COL_START);
    PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
  }


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }


  public String getStart() {
    return start;
  }

  public void setStart(String start) {
    this.start = start;
  }


  public String getFinish() {
    return finish;
  }

  public void setFinish(String finish) {
    this.finish = finish;
  }


  public static UnavailableTimeSlot findById(DbHelper dbHelper, long id) {
    return findById(dbHelper, PROJECTION, id);
  }
  
  public static UnavailableTimeSlot findById(DbHelper dbHelper, String[] projection, long id) {
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("id", id);
    return findByParams(dbHelper, projection, params);
  }

  public static UnavailableTimeSlot getEmptyInstance(DbRowSet rowSet) {
    return new UnavailableTimeSlot();
  }

  public static UnavailableTimeSlot findByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findByParams(dbHelper, PROJECTION, params);
  }

  /**
   * The four-argument findByParams called here is BaseModel's, which returns a DbRowSet. The
   * result is null when that row set is null, otherwise the slot from the last row read.
   */
  public static UnavailableTimeSlot findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createFromRowSet(rowSet);
  }

  public static List<UnavailableTimeSlot> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findAllByParams(dbHelper, PROJECTION, params);
  }

  public static List<UnavailableTimeSlot> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createAllFromRowSet(rowSet);
  }

  public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findRowSetByParams(dbHelper, PROJECTION, params);
  }
  
  /**
   * The row set comes back unreleased, so the caller must call cleanup or hand it to a create
   * method with the cleanup flag set.
   */
  public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    return BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
  }

  /**
   * Each row replaces the previous object, so with two matching slots the second is returned, and
   * with none the result is null.
   */
  public static UnavailableTimeSlot createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    UnavailableTimeSlot model = null;
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      model = UnavailableTimeSlot.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }
    if (cleanup) {
      rowSet.cleanup();
    }
    return model;
  }

  public static UnavailableTimeSlot createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }
  
  public static List<UnavailableTimeSlot> createAllFromRowSet(DbRowSet rowSet) {
    return createAllFromRowSet(rowSet, true);
  }
  
  /**
   * Adds one object per row, in the row set's order, and releases the row set after the loop when
   * cleanup is true.
   */
  public static List<UnavailableTimeSlot> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<UnavailableTimeSlot> modelList = new ArrayList<UnavailableTimeSlot>();
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      UnavailableTimeSlot model = UnavailableTimeSlot.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
      modelList.add(model);
    }
    if (cleanup) {
      rowSet.cleanup();
    }
    return modelList;
  }

  public static void batchProcess(DbHelper dbHelper,
                                  List<DbOperation> dbOps) throws Exception {
    dbHelper.batchProcess(dbOps, TABLE_NAME);
  }

  public static void processOperation(DbHelper dbHelper, DbOperation dbOp)
    throws Exception {
    dbHelper.processOperation(dbOp, TABLE_NAME);
  }

  public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOp) throws Exception {
    return dbHelper.processInsertOperation(dbOp);
  }


  /**
   * Only columns present in the row set are copied. A missing start or finish leaves the field as
   * it was, null on a new instance.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String col : rowSet.getColumnNames()) {
      if (col.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (col.equals(COL_START)) {
        start = rowSet.getString(COL_START);
      } else if (col.equals(COL_FINISH)) {
        finish = rowSet.getString(COL_FINISH);
      }
    }
  }
}
