/*
 * Maps the assets table, whose rows carry a creative id, an attachment URL and a type id, to Asset
 * objects, and exposes static query and write helpers. Queries go through the inherited
 * four-argument findByParams with TABLE_NAME. The resulting row set is turned into objects by
 * createFromRowSet or createAllFromRowSet, which use getEmptyInstance and initFromRowSet. The
 * column constants, PROJECTION, PROJECTION_MAP, CREATE_SQL and initFromRowSet all name the same
 * four columns and must be changed together.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Asset;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class BaseAsset extends BaseModel {
        public long id;
        public long creativeId;
        public String attachmentUrl;
        /**
         * Held as a long and read with getLong, matching the INTEGER column in CREATE_SQL.
         */
        public long typeId;
    
        public static final String TABLE_NAME = "assets";
    
        public static final String COL_ID = "_id";
        public static final String COL_CREATIVE_ID = "creative_id";
        public static final String COL_ATTACHMENT_URL = "attachment_url";
        public static final String COL_TYPE_ID = "type_id";
    
        public static final String Q_COL_ID = "assets._id";
        public static final String Q_COL_CREATIVE_ID = "assets.creative_id";
        public static final String Q_COL_ATTACHMENT_URL = "assets.attachment_url";
        public static final String Q_COL_TYPE_ID = "assets.type_id";
    
        /**
         * Every column except _id is NOT NULL, so an insert without creative_id, attachment_url or
         * type_id is rejected. No UNIQUE constraint exists, so duplicate rows are allowed.
         */
        public static final String CREATE_SQL = "CREATE TABLE assets (_id INTEGER PRIMARY KEY AUTOINCREMENT, creative_id INTEGER NOT NULL, attachment_url TEXT NOT NULL, type_id INTEGER NOT NULL);";
    
        public static final String DROP_SQL = "DROP TABLE IF EXISTS assets;";
    
        public static final String DELETE_SQL = "DELETE FROM assets;";
    
        public static final String[] PROJECTION = { COL_ID, COL_CREATIVE_ID, COL_ATTACHMENT_URL, COL_TYPE_ID };
    
        /**
         * Each entry aliases the qualified column back to its bare name, for example COL_TYPE_ID
         * to "assets.type_id AS type_id", so joined queries produce names initFromRowSet can
         * match.
         */
        public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
        static {
            PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
            PROJECTION_MAP.put(COL_CREATIVE_ID, Q_COL_CREATIVE_ID + " AS " + COL_CREATIVE_ID);
            PROJECTION_MAP.put(COL_ATTACHMENT_URL, Q_COL_ATTACHMENT_URL + " AS " + COL_ATTACHMENT_URL);
            PROJECTION_MAP.put(COL_TYPE_ID, Q_COL_TYPE_ID + " AS " + COL_TYPE_ID);
        }
    
        public long getId() {
            return id;
        }
        public void setId(long id) {
            this.id = id;
        }
        public long getCreativeId() {
            return creativeId;
        }
        public void setCreativeId(long creativeId) {
            this.creativeId = creativeId;
        }
        public String getAttachmentUrl() {
            return attachmentUrl;
        }
        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }
        public long getTypeId() {
            return typeId;
        }
        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }
    
        public static Asset findById(DbHelper h, long id) {
            return findById(h, PROJECTION, id);
        }
    
        /**
         * Wraps the id in a map under the key "id" and reuses the single-object lookup; how the
         * key is applied is up to the inherited findByParams.
         */
        public static Asset findById(DbHelper h, String[] projection, long id) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            return findByParams(h, projection, params);
        }
    
        /**
         * The row set argument is not used; a new empty Asset is returned for initFromRowSet to
         * fill.
         */
        public static Asset getEmptyInstance(DbRowSet rs) {
            return new Asset();
        }
    
        public static Asset findByParams(DbHelper dbHelper, Map<String, Object> params) {
            return findByParams(dbHelper, PROJECTION, params);
        }
    
        /**
         * Null when the query returns no row set; otherwise the row set is read and then cleaned
         * up by createFromRowSet(rs).
         */
        public static Asset findByParams(DbHelper dbHelper,
                String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createFromRowSet(rs);
        }
    
        public static List<Asset> findAllByParams(DbHelper h, Map<String, Object> params) {
            return findAllByParams(h, PROJECTION, params);
        }
    
        /**
         * A null row set gives null, but a row set with zero rows gives an empty list.
         */
        public static List<Asset> findAllByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createAllFromRowSet(rs);
        }
    
        public static DbRowSet findRowSetByParams(DbHelper h, Map<String, Object> params) {
            return findRowSetByParams(h, PROJECTION, params);
        }
    
        /**
         * Hands back the raw row set, which the caller must clean up itself.
         */
        public static DbRowSet findRowSetByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return rs;
        }
    
        /**
         * Each row replaces the previous result, so the last row wins: two rows with _id 4 and 9,
         * in that order, return the Asset with id 9. An empty row set returns null.
         */
        public static Asset createFromRowSet(DbRowSet rs, boolean close) {
            Asset result = null;
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                result = Asset.getEmptyInstance(rs);
                result.initFromRowSet(rs);
                rs.moveToNext();
            }
        
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        public static Asset createFromRowSet(DbRowSet rs) {
            return createFromRowSet(rs, true);
        }
    
        public static List<Asset> createAllFromRowSet(DbRowSet rs) {
            return createAllFromRowSet(rs, true);
        }
    
        /**
         * Moves to the first row before looping, so one instance is added per row regardless of
         * where the cursor stood.
         */
        public static List<Asset> createAllFromRowSet(DbRowSet rs, boolean close) {
            List<Asset> result = new ArrayList<Asset>();
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                Asset instance = Asset.getEmptyInstance(rs);
                instance.initFromRowSet(rs);
                result.add(instance);
                rs.moveToNext();
            }
        
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        /**
         * Passes the whole list and this table's name to DbHelper, which decides how the
         * operations are applied.
         */
        public static void batchProcess(DbHelper h, List<DbOperation> ops) throws Exception {
            h.batchProcess(ops, TABLE_NAME);
        }
    
        public static void processOperation(DbHelper h, DbOperation op) throws Exception {
            h.processOperation(op, TABLE_NAME);
        }
    
        /**
         * The helper gets no table name here, only the operation, and its long result is passed
         * through.
         */
        public static long processInsertOperation(DbHelper h, DbOperation op) throws Exception {
            return h.processInsertOperation(op);
        }
    
        /**
         * Each column present in the row set fills its field, and names outside the four known
         * columns are ignored. A narrower projection leaves the other fields at their current
         * values.
         */
        public void initFromRowSet(DbRowSet rs) {
            for (String column : rs.getColumnNames()) {
                if (column.equals(COL_ID)) {
                    id = rs.getLong(COL_ID);
                } else if (column.equals(COL_CREATIVE_ID)) {
                    creativeId = rs.getLong(COL_CREATIVE_ID);
                } else if (column.equals(COL_ATTACHMENT_URL)) {
                    attachmentUrl = rs.getString(COL_ATTACHMENT_URL);
                } else if (column.equals(COL_TYPE_ID)) {
                    typeId = rs.getLong(COL_TYPE_ID);
                }
            }
        }
    }
