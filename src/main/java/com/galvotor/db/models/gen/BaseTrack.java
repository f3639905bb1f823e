/*
 * Maps rows of the tracks table to Track objects and holds the SQL text and column names used for
 * that table. A lookup puts its filters in a parameter map and passes them, with TABLE_NAME and a
 * projection, to BaseModel.findByParams. The returned DbRowSet is turned into one Track or a list:
 * the code steps through the rows, takes a fresh instance from getEmptyInstance, and fills it with
 * initFromRowSet. Writes go to DbHelper as DbOperation objects. CREATE_SQL, PROJECTION,
 * PROJECTION_MAP and initFromRowSet all use the same COL_ constants, so renaming a column means
 * changing it in all four.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTrack extends BaseModel {
  public static final String TABLE_NAME = "tracks";

  public static final String COL_ID         = "_id";
  public static final String COL_POSITION   = "position";
  public static final String COL_NAME       = "name";
  public static final String COL_LABEL      = "label";
  public static final String COL_COLOR      = "color";

  public static final String Q_COL_ID       = "tracks._id";
  public static final String Q_COL_POSITION = "tracks.position";
  public static final String Q_COL_NAME     = "tracks.name";
  public static final String Q_COL_LABEL    = "tracks.label";
  public static final String Q_COL_COLOR    = "tracks.color";

  /**
   * The concatenation yields "CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, position
   * INTEGER NOT NULL, name TEXT NOT NULL, label TEXT, color TEXT);", so an insert must supply
   * position and name, while label and color may be null.
   */
  public static final String CREATE_SQL =
    "CREATE TABLE " + TABLE_NAME + " (" +
    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
    COL_POSITION + " INTEGER NOT NULL, " +
    COL_NAME + " TEXT NOT NULL, " +
    COL_LABEL + " TEXT, " +
    COL_COLOR + " TEXT" +
    ");";

  public static final String DROP_SQL =
    "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  public static final String DELETE_SQL =
    "DELETE FROM " + TABLE_NAME + ";";

  public static final String[] PROJECTION = {
    COL_ID,
    COL_POSITION,
    COL_NAME,
    COL_LABEL,
    COL_COLOR
  };

  /**
   * The static block below fills this map, pointing each bare column name at "tracks.<col> AS
   * <col>", for example _id at "tracks._id AS _id". A query that joins tracks with another table
   * then still returns the bare name that initFromRowSet matches on.
   */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

  public long id;

  public int position;

  public String name;

  public String label;

  public String color;

  static {
    PROJECTION_MAP.put(COL_ID,       Q_COL_ID       + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
    PROJECTION_MAP.put(COL_NAME,     Q_COL_NAME     + " AS " + COL_NAME);
    PROJECTION_MAP.put(COL_LABEL,    Q_COL_LABEL    + " AS " + COL_LABEL);
    PROJECTION_MAP.put(COL_COLOR,    Q_COL_COLOR    + " AS " + COL_COLOR);
  }


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }


  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }


  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }


  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }


  public static Track findById(DbHelper dbHelper, long id) {
    return findById(dbHelper, PROJECTION, id);
  }
  
  /**
   * Filters on the parameter key "id", not the column name _id; BaseModel.findByParams decides how
   * that key becomes a condition. Returns null when the query gives no row set or no row matches.
   */
  public static Track findById(DbHelper dbHelper, String[] projection, long id) {
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("id", id);
    return findByParams(dbHelper, projection, params);
  }

  public static Track getEmptyInstance(DbRowSet rowSet) {
    return new Track();
  }

  public static Track findByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findByParams(dbHelper, PROJECTION, params);
  }

  public static Track findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createFromRowSet(rowSet);
  }

  public static List<Track> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findAllByParams(dbHelper, PROJECTION, params);
  }

  public static List<Track> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createAllFromRowSet(rowSet);
  }

  public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findRowSetByParams(dbHelper, PROJECTION, params);
  }
  
  /**
   * Returns the raw row set and does not release it. The caller owns it and must call cleanup,
   * either directly or by passing it to a create method with cleanup set to true.
   */
  public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    return BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
  }

  /**
   * Visits every row and replaces model each time, so if three rows match, the Track built from
   * the third is returned, and if none match, the result is null. With cleanup false, the row set
   * is left open for the caller to release.
   */
  public static Track createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    Track model = null;
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      model = Track.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }
    if (cleanup) {
      rowSet.cleanup();
    }
    return model;
  }

  public static Track createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }
  
  public static List<Track> createAllFromRowSet(DbRowSet rowSet) {
    return createAllFromRowSet(rowSet, true);
  }
  
  public static List<Track> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<Track> modelList = new ArrayList<Track>();
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      Track model = Track.getEmptyInstance(rowSet);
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

  /**
   * Unlike batchProcess and processOperation, this passes no table name, so the table it targets
   * comes from dbHelper and dbOp. The long it returns is whatever dbHelper.processInsertOperation
   * gives back.
   */
  public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOp) throws Exception {
    return dbHelper.processInsertOperation(dbOp);
  }


  /**
   * Sets only the fields whose columns appear in the row set and ignores any other column. With a
   * projection of only _id and name, position, label and color keep their earlier values, which on
   * a fresh instance are 0 and null.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String col : rowSet.getColumnNames()) {
      if (col.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (col.equals(COL_POSITION)) {
        position = rowSet.getInt(COL_POSITION);
      } else if (col.equals(COL_NAME)) {
        name = rowSet.getString(COL_NAME);
      } else if (col.equals(COL_LABEL)) {
        label = rowSet.getString(COL_LABEL);
      } else if (col.equals(COL_COLOR)) {
        color = rowSet.getString(COL_COLOR);
      }
    }
  }
}
