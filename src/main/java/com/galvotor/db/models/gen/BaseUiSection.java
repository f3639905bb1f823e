/*
 * Maps rows of the ui_sections table to UiSection objects and holds the SQL and column names for
 * that table. Each row has a title, a type, a position, a required site id, an optional parent id
 * and a parameters string stored as text. Lookups pass a parameter map and a projection to
 * BaseModel.findByParams and convert the resulting DbRowSet row by row through getEmptyInstance
 * and initFromRowSet. Inserts, updates and batches are passed on to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UiSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUiSection extends BaseModel {
  public static final String TABLE_NAME = "ui_sections";

  public static final String COL_ID              = "_id";
  public static final String COL_TITLE           = "title";
  public static final String COL_TYPE            = "type";
  public static final String COL_POSITION        = "position";
  public static final String COL_SITE_ID         = "site_id";
  public static final String COL_PARENT_ID       = "parent_id";
  public static final String COL_PARAMETERS_JSON = "parameters_json";

  /**
   * Table-qualified names, for queries that join ui_sections with other tables where a bare name
   * such as _id or position could belong to more than one table.
   */
  public static final String Q_COL_ID              = "ui_sections._id";
  public static final String Q_COL_TITLE           = "ui_sections.title";
  public static final String Q_COL_TYPE            = "ui_sections.type";
  public static final String Q_COL_POSITION        = "ui_sections.position";
  public static final String Q_COL_SITE_ID         = "ui_sections.site_id";
  public static final String Q_COL_PARENT_ID       = "ui_sections.parent_id";
  public static final String Q_COL_PARAMETERS_JSON = "ui_sections.parameters_json";

  /**
   * site_id is declared NOT NULL but parent_id is not, so only parent_id may be left empty. title,
   * type and position must also be present on every insert.
   */
  public static final String CREATE_SQL =
    "CREATE TABLE " + TABLE_NAME + " (" +
    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
    COL_TITLE + " TEXT NOT NULL, " +
    COL_TYPE + " TEXT NOT NULL, " +
    COL_POSITION + " INTEGER NOT NULL, " +
    COL_SITE_ID + " INTEGER NOT NULL, " +
    COL_PARENT_ID + " INTEGER, " +
    COL_PARAMETERS_JSON + " TEXT" +
    ");";

  public static final String DROP_SQL =
    "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  public static final String DELETE_SQL =
    "DELETE FROM " + TABLE_NAME + ";";

  public static final String[] PROJECTION = {
    COL_ID,
    COL_TITLE,
    COL_TYPE,
    COL_POSITION,
    COL_SITE_ID,
    COL_PARENT_ID,
    COL_PARAMETERS_JSON
  };

  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

  public long id;

  public String title;

  public String type;

  public int position;

  public long siteId;

  public long parentId;

  /**
   * Kept and returned as raw text; nothing in this class parses or checks it as JSON.
   */
  public String parametersJson;

  static {
    PROJECTION_MAP.put(COL_ID,              Q_COL_ID              + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_TITLE,           Q_COL_TITLE           + " AS " + COL_TITLE);
    PROJECTION_MAP.put(COL_TYPE,            Q_COL_TYPE            + " AS " + COL_TYPE);
    PROJECTION_MAP.put(COL_POSITION,        Q_COL_POSITION        + " AS " + COL_POSITION);
    PROJECTION_MAP.put(COL_SITE_ID,         Q_COL_SITE_ID         + " AS " + COL_SITE_ID);
    PROJECTION_MAP.put(COL_PARENT_ID,       Q_COL_PARENT_ID       + " AS " + COL_PARENT_ID);
    PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
  }


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }


  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }


  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }


  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }


  public long getSiteId() {
    return siteId;
  }

  public void setSiteId(long siteId) {
    this.siteId = siteId;
  }


  public long getParentId() {
    return parentId;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }


  public String getParametersJson() {
    return parametersJson;
  }

  public void setParametersJson(String parametersJson) {
    this.parametersJson = parametersJson;
  }


  public static UiSection findById(DbHelper dbHelper, long id) {
    return findById(dbHelper, PROJECTION, id);
  }
  
  public static UiSection findById(DbHelper dbHelper, String[] projection, long id) {
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("id", id);
    return findByParams(dbHelper, projection, params);
  }

  /**
   * Ignores its argument and returns a UiSection with default fields (0 and null). The row set is
   * accepted so that a static of the same shape declared elsewhere could choose the instance from
   * the row.
   */
  public static UiSection getEmptyInstance(DbRowSet rowSet) {
    return new UiSection();
  }

  public static UiSection findByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findByParams(dbHelper, PROJECTION, params);
  }

  public static UiSection findByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createFromRowSet(rowSet);
  }

  public static List<UiSection> findAllByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findAllByParams(dbHelper, PROJECTION, params);
  }

  /**
   * A null row set gives null, but a row set with no rows gives an empty list, so callers must
   * handle both results.
   */
  public static List<UiSection> findAllByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createAllFromRowSet(rowSet);
  }

  public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String,Object> params) {
    return findRowSetByParams(dbHelper, PROJECTION, params);
  }
  
  public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String,Object> params) {
    return BaseModel.findByParams(dbHelper, TABLE_NAME, projection, params);
  }

  /**
   * Only the last row visited survives, because each pass replaces model. An empty row set gives
   * null. The row set is released after the loop only when cleanup is true.
   */
  public static UiSection createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    UiSection model = null;
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      // The call goes through the UiSection name, so if UiSection declares its own static
      // getEmptyInstance with this signature, that one is used instead of the one above.
      model = UiSection.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }
    if (cleanup) {
      rowSet.cleanup();
    }
    return model;
  }

  public static UiSection createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }
  
  public static List<UiSection> createAllFromRowSet(DbRowSet rowSet) {
    return createAllFromRowSet(rowSet, true);
  }
  
  public static List<UiSection> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<UiSection> modelList = new ArrayList<UiSection>();
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
      UiSection model = UiSection.getEmptyInstance(rowSet);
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
    // The whole list goes to DbHelper together with this table's name. DbHelper decides how the
    // operations are grouped, and any exception it throws reaches the caller unchanged.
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
   * Each column name is compared with the COL_ constants, and the first match assigns one field;
   * unknown names are skipped. For a row set holding only _id, title and site_id, the other four
   * fields keep their earlier values.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String col : rowSet.getColumnNames()) {
      if (col.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (col.equals(COL_TITLE)) {
        title = rowSet.getString(COL_TITLE);
      } else if (col.equals(COL_TYPE)) {
        type = rowSet.getString(COL_TYPE);
      } else if (col.equals(COL_POSITION)) {
        position = rowSet.getInt(COL_POSITION);
      } else if (col.equals(COL_SITE_ID)) {
        siteId = rowSet.getLong(COL_SITE_ID);
      } else if (col.equals(COL_PARENT_ID)) {
        parentId = rowSet.getLong(COL_PARENT_ID);
      } else if (col.equals(COL_PARAMETERS_JSON)) {
        parametersJson = rowSet.getString(COL_PARAMETERS_JSON);
      }
    }
  }
}
