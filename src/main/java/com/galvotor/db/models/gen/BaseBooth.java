/*
 * Maps the booths table to Booth objects and provides static lookups and write helpers. Lookups
 * call the inherited four-argument findByParams with TABLE_NAME and convert the row set with
 * createFromRowSet or createAllFromRowSet, which fill objects via getEmptyInstance and
 * initFromRowSet. Besides its five own columns, a booth can carry mapId, which has no column in
 * booths. PROJECTION_MAP maps it to features.map_id, so it is filled only when a query joins the
 * features table and selects that alias.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Booth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class BaseBooth extends BaseModel {
        public long id;
        public long featureId;
        public long exhibitorId;
        public String boothName;
        public String buildingName;
    
        /**
         * Not part of CREATE_SQL or PROJECTION. It stays unset by the default lookups and is
         * filled only when the row set contains a column named map_id.
         */
        public long mapId;
    
        public static final String TABLE_NAME = "booths";
    
        public static final String COL_ID = "_id";
        public static final String COL_FEATURE_ID = "feature_id";
        public static final String COL_EXHIBITOR_ID = "exhibitor_id";
        public static final String COL_BOOTH_NAME = "booth_name";
        public static final String COL_BUILDING_NAME = "building_name";
    
        public static final String Q_COL_ID = "booths._id";
        public static final String Q_COL_FEATURE_ID = "booths.feature_id";
        public static final String Q_COL_EXHIBITOR_ID = "booths.exhibitor_id";
        public static final String Q_COL_BOOTH_NAME = "booths.booth_name";
        public static final String Q_COL_BUILDING_NAME = "booths.building_name";
    
        /**
         * Alias for a column borrowed from another table; unlike the COL_ constants, it has no Q_
         * counterpart and no place in the schema.
         */
        public static final String A_COL_MAP_ID = "map_id";
    
        /**
         * Only building_name may be NULL. No UNIQUE constraint exists, so one exhibitor or feature
         * may appear in several rows.
         */
        public static final String CREATE_SQL = "CREATE TABLE booths (_id INTEGER PRIMARY KEY AUTOINCREMENT, feature_id INTEGER NOT NULL, exhibitor_id INTEGER NOT NULL, booth_name TEXT NOT NULL, building_name TEXT);";
    
        public static final String DROP_SQL = "DROP TABLE IF EXISTS booths;";
    
        public static final String DELETE_SQL = "DELETE FROM booths;";
    
        /**
         * Holds the five booth columns only; map_id is absent because selecting it without a join
         * to features would not resolve.
         */
        public static final String[] PROJECTION = { COL_ID, COL_FEATURE_ID, COL_EXHIBITOR_ID, COL_BOOTH_NAME, COL_BUILDING_NAME };
    
        public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
        static {
            PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
            PROJECTION_MAP.put(COL_FEATURE_ID, Q_COL_FEATURE_ID + " AS " + COL_FEATURE_ID);
            PROJECTION_MAP.put(COL_EXHIBITOR_ID, Q_COL_EXHIBITOR_ID + " AS " + COL_EXHIBITOR_ID);
            PROJECTION_MAP.put(COL_BOOTH_NAME, Q_COL_BOOTH_NAME + " AS " + COL_BOOTH_NAME);
            PROJECTION_MAP.put(COL_BUILDING_NAME, Q_COL_BUILDING_NAME + " AS " + COL_BUILDING_NAME);
            // Takes map_id from the features table, so a query using this entry must include
            // features in its FROM clause, or the column cannot be found.
            PROJECTION_MAP.put(A_COL_MAP_ID, "features.map_id AS " + A_COL_MAP_ID);
        }
    
    
        public long getId() {
            return id;
        }
        public void setId(long id) {
            this.id = id;
        }
        public long getFeatureId() {
            return featureId;
        }
        public void setFeatureId(long featureId) {
            this.featureId = featureId;
        }
        public long getExhibitorId() {
            return exhibitorId;
        }
        public void setExhibitorId(long exhibitorId) {
            this.exhibitorId = exhibitorId;
        }
        public String getBoothName() {
            return boothName;
        }
        public void setBoothName(String boothName) {
            this.boothName = boothName;
        }
        public String getBuildingName() {
            return buildingName;
        }
        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }
        public long getMapId() {
            return mapId;
        }
        public void setMapId(long mapId) {
            this.mapId = mapId;
        }
    
        public static Booth findById(DbHelper h, long id) {
            return findById(h, PROJECTION, id);
        }
    
        /**
         * Stores the id under the key "id" and delegates to the single-object lookup; the
         * inherited findByParams turns the key into a condition.
         */
        public static Booth findById(DbHelper h, String[] projection, long id) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            return findByParams(h, projection, params);
        }
    
        public static Booth getEmptyInstance(DbRowSet rs) {
            return new Booth();
        }
    
        public static Booth findByParams(DbHelper dbHelper, Map<String, Object> params) {
            return findByParams(dbHelper, PROJECTION, params);
        }
    
        /**
         * Null means no row set came back; otherwise createFromRowSet(rs) reads it and cleans it
         * up before returning.
         */
        public static Booth findByParams(DbHelper dbHelper,
                String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createFromRowSet(rs);
        }
    
        public static List<Booth> findAllByParams(DbHelper h, Map<String, Object> params) {
            return findAllByParams(h, PROJECTION, params);
        }
    
        /**
         * Distinguishes a null row set, giving null, from one with no rows, giving an empty list.
         */
        public static List<Booth> findAllByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createAllFromRowSet(rs);
        }
    
        public static DbRowSet findRowSetByParams(DbHelper h, Map<String, Object> params) {
            return findRowSetByParams(h, PROJECTION, params);
        }
    
        /**
         * The row set is returned uncleaned, so releasing it is the caller's job.
         */
        public static DbRowSet findRowSetByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return rs;
        }
    
        /**
         * A fresh instance is built per row and replaces the previous one, so the result holds the
         * final row; with zero rows null is returned.
         */
        public static Booth createFromRowSet(DbRowSet rs, boolean close) {
            Booth result = null;
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                result = Booth.getEmptyInstance(rs);
                result.initFromRowSet(rs);
                rs.moveToNext();
            }
        
            // Cleanup runs only when close is true; the one-argument overloads always pass true.
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        public static Booth createFromRowSet(DbRowSet rs) {
            return createFromRowSet(rs, true);
        }
    
        public static List<Booth> createAllFromRowSet(DbRowSet rs) {
            return createAllFromRowSet(rs, true);
        }
    
        /**
         * Rewinds with moveToFirst and collects one filled Booth per row, in the order the cursor
         * yields them.
         */
        public static List<Booth> createAllFromRowSet(DbRowSet rs, boolean close) {
            List<Booth> result = new ArrayList<Booth>();
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                Booth instance = Booth.getEmptyInstance(rs);
                instance.initFromRowSet(rs);
                result.add(instance);
                rs.moveToNext();
            }
        
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        public static void batchProcess(DbHelper h, List<DbOperation> ops) throws Exception {
            h.batchProcess(ops, TABLE_NAME);
        }
    
        /**
         * Forwards a single operation with this table's name to DbHelper.
         */
        public static void processOperation(DbHelper h, DbOperation op) throws Exception {
            h.processOperation(op, TABLE_NAME);
        }
    
        /**
         * TABLE_NAME is not passed; the helper sees only the operation, and its long result is
         * returned as is.
         */
        public static long processInsertOperation(DbHelper h, DbOperation op) throws Exception {
            return h.processInsertOperation(op);
        }
    
        /**
         * Fills only the fields whose columns the row set has, taken from the current row. map_id
         * is handled alongside the booth columns, so a joined row set also sets mapId.
         */
        public void initFromRowSet(DbRowSet rs) {
            for (String column : rs.getColumnNames()) {
                if (column.equals(COL_ID)) {
                    id = rs.getLong(COL_ID);
                } else if (column.equals(COL_FEATURE_ID)) {
                    featureId = rs.getLong(COL_FEATURE_ID);
                } else if (column.equals(COL_EXHIBITOR_ID)) {
                    exhibitorId = rs.getLong(COL_EXHIBITOR_ID);
                } else if (column.equals(COL_BOOTH_NAME)) {
                    boothName = rs.getString(COL_BOOTH_NAME);
                } else if (column.equals(COL_BUILDING_NAME)) {
                    buildingName = rs.getString(COL_BUILDING_NAME);
                } else if (column.equals(A_COL_MAP_ID)) {
                    mapId = rs.getLong(A_COL_MAP_ID);
                }
            }
        }
    }
