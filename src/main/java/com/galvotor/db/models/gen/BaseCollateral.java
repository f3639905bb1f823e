/*
 * Maps rows of the collateral table to Collateral objects and routes writes for that table through
 * DbHelper. The static constants hold the table's schema SQL, its column names in bare and
 * table-qualified form, and the default projection used when a caller passes none. Reads go from
 * the findBy overloads through the inherited findByParams to a DbRowSet. createFromRowSet or
 * createAllFromRowSet then walk that row set, building each object with getEmptyInstance and
 * filling it with initFromRowSet. By default the row set is cleaned up afterwards.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Collateral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated row model for the collateral table: documents, links and media owned by an item
 * (owner_id, owner_type_id).
 */
public class BaseCollateral extends BaseModel
{
    /**
     * The table name passed to the inherited row-set lookup and to DbHelper's batch and
     * single-operation calls, so all of them act on collateral.
     */
    public static final String TABLE_NAME = "collateral";
    /**
     * COL_ constants are bare column names as they appear in result rows. Q_COL_ constants carry
     * the table prefix so they stay unambiguous when other tables are joined.
     */
    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "collateral._id";
    public static final String COL_OWNER_ID = "owner_id";
    public static final String Q_COL_OWNER_ID = "collateral.owner_id";
    public static final String COL_OWNER_TYPE_ID = "owner_type_id";
    public static final String Q_COL_OWNER_TYPE_ID = "collateral.owner_type_id";
    public static final String COL_NAME = "name";
    public static final String Q_COL_NAME = "collateral.name";
    public static final String COL_MEDIA_TYPE = "media_type";
    public static final String Q_COL_MEDIA_TYPE = "collateral.media_type";
    public static final String COL_MIME_TYPE = "mime_type";
    public static final String Q_COL_MIME_TYPE = "collateral.mime_type";
    public static final String COL_URI = "uri";
    public static final String Q_COL_URI = "collateral.uri";
    public static final String COL_VALUE = "value";
    public static final String Q_COL_VALUE = "collateral.value";
    public static final String COL_THUMBNAIL = "thumbnail";
    public static final String Q_COL_THUMBNAIL = "collateral.thumbnail";
    public static final String COL_META_JSON = "meta_json";
    public static final String Q_COL_META_JSON = "collateral.meta_json";
    public static final String COL_TYPE = "type";
    public static final String Q_COL_TYPE = "collateral.type";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String Q_COL_UPDATED_ON = "collateral.updated_on";
    /**
     * Owner item columns; they need the items join of the library query type.
     */
    public static final String A_COL_ITEM_DISPLAY_VALUE = "item_display_value";
    public static final String A_COL_ITEM_ICON_URI = "item_icon_uri";

    /**
     * The column list used by every overload that takes no projection.
     */
    public static final String[] PROJECTION;
    /**
     * Maps each requested column name to the select expression that produces a result column under
     * that name.
     */
    public static final Map<String, String> PROJECTION_MAP;

    /**
     * name, value, type and updated_on are NOT NULL, so an insert that leaves any of them out
     * fails; _id is assigned by AUTOINCREMENT when it is not given.
     */
    public static final String CREATE_SQL = "CREATE TABLE collateral (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER, owner_type_id INTEGER, " +
        "name TEXT NOT NULL, media_type TEXT, mime_type TEXT, uri TEXT, value TEXT NOT NULL, thumbnail TEXT, " +
        "meta_json TEXT, type TEXT NOT NULL, updated_on TEXT NOT NULL);";

    /**
     * IF EXISTS lets this run on a database where the table was never created.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS collateral;";

    /**
     * Empties the table but keeps its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM collateral;";

    static
    {
        // The stored columns only; the A_COL_ aliases need joins, so they are never in the default
        // projection.
        PROJECTION = new String[] {
            COL_ID,
            COL_OWNER_ID,
            COL_OWNER_TYPE_ID,
            COL_NAME,
            COL_MEDIA_TYPE,
            COL_MIME_TYPE,
            COL_URI,
            COL_VALUE,
            COL_THUMBNAIL,
            COL_META_JSON,
            COL_TYPE,
            COL_UPDATED_ON
        };

        // Every key is a bare name and every value an "expression AS name" string. For example,
        // COL_NAME maps to "collateral.name AS name", so the result column keeps the bare name
        // that initFromRowSet matches on.
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_OWNER_ID, Q_COL_OWNER_ID + " AS " + COL_OWNER_ID);
        PROJECTION_MAP.put(COL_OWNER_TYPE_ID, Q_COL_OWNER_TYPE_ID + " AS " + COL_OWNER_TYPE_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_MEDIA_TYPE, Q_COL_MEDIA_TYPE + " AS " + COL_MEDIA_TYPE);
        PROJECTION_MAP.put(COL_MIME_TYPE, Q_COL_MIME_TYPE + " AS " + COL_MIME_TYPE);
        PROJECTION_MAP.put(COL_URI, Q_COL_URI + " AS " + COL_URI);
        PROJECTION_MAP.put(COL_VALUE, Q_COL_VALUE + " AS " + COL_VALUE);
        PROJECTION_MAP.put(COL_THUMBNAIL, Q_COL_THUMBNAIL + " AS " + COL_THUMBNAIL);
        PROJECTION_MAP.put(COL_META_JSON, Q_COL_META_JSON + " AS " + COL_META_JSON);
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
        // These two entries read from items rather than collateral, so they resolve only when the
        // query itself joins items.
        PROJECTION_MAP.put(A_COL_ITEM_DISPLAY_VALUE, "items.display_value AS " + A_COL_ITEM_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_ITEM_ICON_URI, "items.icon_uri AS " + A_COL_ITEM_ICON_URI);
    }

    public long id;
    public long ownerId;
    public int ownerTypeId;
    public String name;
    public String mediaType;
    public String mimeType;
    public String uri;
    public String value;
    public String thumbnail;
    public String metaJson;
    public String type;
    public String updatedOn;
    /**
     * Set only when the row set carries the item_display_value alias, which only a query that
     * projected it through PROJECTION_MAP produces.
     */
    public String itemDisplayValue;
    public String itemIconUri;

    public long getId()
    {
        return this.id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public long getOwnerId()
    {
        return this.ownerId;
    }

    public void setOwnerId(long value)
    {
        this.ownerId = value;
    }

    public int getOwnerTypeId()
    {
        return this.ownerTypeId;
    }

    public void setOwnerTypeId(int value)
    {
        this.ownerTypeId = value;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getMediaType()
    {
        return this.mediaType;
    }

    public void setMediaType(String value)
    {
        this.mediaType = value;
    }

    public String getMimeType()
    {
        return this.mimeType;
    }

    public void setMimeType(String value)
    {
        this.mimeType = value;
    }

    public String getUri()
    {
        return this.uri;
    }

    public void setUri(String value)
    {
        this.uri = value;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getThumbnail()
    {
        return this.thumbnail;
    }

    public void setThumbnail(String value)
    {
        this.thumbnail = value;
    }

    public String getMetaJson()
    {
        return this.metaJson;
    }

    public void setMetaJson(String value)
    {
        this.metaJson = value;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String value)
    {
        this.type = value;
    }

    public String getUpdatedOn()
    {
        return this.updatedOn;
    }

    public void setUpdatedOn(String value)
    {
        this.updatedOn = value;
    }

    public String getItemDisplayValue()
    {
        return this.itemDisplayValue;
    }

    public void setItemDisplayValue(String value)
    {
        this.itemDisplayValue = value;
    }

    public String getItemIconUri()
    {
        return this.itemIconUri;
    }

    public void setItemIconUri(String value)
    {
        this.itemIconUri = value;
    }

    public static Collateral findById(DbHelper dbHelper, long id)
    {
        // Uses the full stored-column projection.
        return findById(dbHelper, PROJECTION, id);
    }

    public static Collateral findById(DbHelper dbHelper, String[] projection, long id)
    {
        // The id travels as a query parameter under the key "id" rather than as an SQL clause, so
        // the same inherited lookup serves every finder.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * The cursor is ignored; every row produces a plain Collateral.
     */
    public static Collateral getEmptyInstance(DbRowSet cursor)
    {
        return new Collateral();
    }

    public static Collateral findByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static Collateral findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        // The inherited lookup may return null; that null is passed on rather than turned into an
        // empty result.
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        return cursor == null ? null : createFromRowSet(cursor);
    }

    public static List<Collateral> findAllByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<Collateral> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        DbRowSet cursor = findByParams(dbHelper, TABLE_NAME, projection, params);
        // Null when the lookup returns no row set; an empty list when it returns one with no rows.
        return cursor == null ? null : createAllFromRowSet(cursor);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params)
    {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params)
    {
        // Returns the row set without cleaning it up, so releasing it is left to the caller.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Moves to the first row before the loop, so a row set that was already read is walked from
     * its start. Returns null when the row set has no rows.
     */
    public static Collateral createFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        Collateral obj = null;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Called through Collateral, so a static getEmptyInstance declared there would hide
            // this class's version and be used instead.
            obj = Collateral.getEmptyInstance(cursor);
            obj.initFromRowSet(cursor);
            cursor.moveToNext();
        }

        // Pass false to keep using the row set after this returns.
        if (cleanup) {
            cursor.cleanup();
        }

        return obj;
    }

    public static Collateral createFromRowSet(DbRowSet cursor)
    {
        return createFromRowSet(cursor, true);
    }

    public static List<Collateral> createAllFromRowSet(DbRowSet cursor)
    {
        return createAllFromRowSet(cursor, true);
    }

    public static List<Collateral> createAllFromRowSet(DbRowSet cursor, boolean cleanup)
    {
        // One object per row, added in row-set order.
        List<Collateral> results = new ArrayList<Collateral>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Collateral obj = Collateral.getEmptyInstance(cursor);
            obj.initFromRowSet(cursor);
            results.add(obj);
            cursor.moveToNext();
        }

        if (cleanup) {
            cursor.cleanup();
        }

        return results;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception
    {
        // Hands the whole list to DbHelper together with this table's name; any exception DbHelper
        // throws propagates to the caller.
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception
    {
        // No table name is passed here, so the insert's target is decided by the operation or the
        // helper. The long returned is whatever DbHelper returns.
        return dbHelper.processInsertOperation(op);
    }

    /**
     * Walks the row set's own column names rather than PROJECTION, so narrower projections and the
     * join aliases both work, and names not matched below are skipped. Example: a row set with
     * only _id and name sets id and name and leaves the other twelve fields as they were.
     */
    public void initFromRowSet(DbRowSet cursor)
    {
        // Only columns present in the row set are copied; the others keep their values.
        for (String key : cursor.getColumnNames()) {
            if (key.equals(COL_ID)) {
                this.id = cursor.getLong(COL_ID);
            } else if (key.equals(COL_OWNER_ID)) {
                this.ownerId = cursor.getLong(COL_OWNER_ID);
            } else if (key.equals(COL_OWNER_TYPE_ID)) {
                // owner_type_id is read with getInt to fit ownerTypeId, while both ids use
                // getLong.
                this.ownerTypeId = cursor.getInt(COL_OWNER_TYPE_ID);
            } else if (key.equals(COL_NAME)) {
                this.name = cursor.getString(COL_NAME);
            } else if (key.equals(COL_MEDIA_TYPE)) {
                this.mediaType = cursor.getString(COL_MEDIA_TYPE);
            } else if (key.equals(COL_MIME_TYPE)) {
                this.mimeType = cursor.getString(COL_MIME_TYPE);
            } else if (key.equals(COL_URI)) {
                this.uri = cursor.getString(COL_URI);
            } else if (key.equals(COL_VALUE)) {
                this.value = cursor.getString(COL_VALUE);
            } else if (key.equals(COL_THUMBNAIL)) {
                this.thumbnail = cursor.getString(COL_THUMBNAIL);
            } else if (key.equals(COL_META_JSON)) {
                this.metaJson = cursor.getString(COL_META_JSON);
            } else if (key.equals(COL_TYPE)) {
                this.type = cursor.getString(COL_TYPE);
            } else if (key.equals(COL_UPDATED_ON)) {
                this.updatedOn = cursor.getString(COL_UPDATED_ON);
            } else if (key.equals(A_COL_ITEM_DISPLAY_VALUE)) {
                // Alias columns are matched by their AS names, as PROJECTION_MAP produces them.
                this.itemDisplayValue = cursor.getString(A_COL_ITEM_DISPLAY_VALUE);
            } else if (key.equals(A_COL_ITEM_ICON_URI)) {
                this.itemIconUri = cursor.getString(A_COL_ITEM_ICON_URI);
            }
        }
    }
}
