/*
 * Maps rows of the feed_entries table to FeedEntry objects and supplies the SQL and column names
 * that queries and writes use. The static strings hold the table's schema SQL plus bare, aliased
 * and table-qualified column names. The finders pass TABLE_NAME and a projection to the inherited
 * findByParams, then turn the returned DbRowSet into one model or a list. Each model comes from
 * FeedEntry.getEmptyInstance and is filled by initFromRowSet, which reads only the columns the row
 * set carries. Writes go through DbHelper, mostly with this table's name attached.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.FeedEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFeedEntry extends BaseModel {

    /* create and drop table sql */

    public static final String TABLE_NAME = "feed_entries";

    /**
     * uri is NOT NULL and UNIQUE, so the database rejects a second entry with an existing uri, and
     * any entry lacking uri, title or published; summary, content and stylesheet may be null.
     */
    public static final String CREATE_SQL = "CREATE TABLE feed_entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL UNIQUE, title TEXT NOT NULL, published TEXT NOT NULL, summary TEXT, content TEXT, stylesheet TEXT);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS feed_entries;";

    public static final String DELETE_SQL = "DELETE FROM feed_entries;";

    /* column names and projection for queries */

    public static final String[] PROJECTION = new String[] { "_id", "uri", "title", "published", "summary", "content", "stylesheet" };

    public static final String COL_ID = "_id";

    public static final String COL_URI = "uri";

    public static final String COL_TITLE = "title";

    public static final String COL_PUBLISHED = "published";

    public static final String COL_SUMMARY = "summary";

    public static final String COL_CONTENT = "content";

    public static final String COL_STYLESHEET = "stylesheet";

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        // Each entry maps a bare name to "feed_entries.col AS col", so a query built from these
        // expressions still returns columns named exactly like the COL_ constants that
        // initFromRowSet compares against, e.g. "feed_entries.uri AS uri" comes back as "uri".
        PROJECTION_MAP.put(COL_ID, TABLE_NAME + "." + COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_URI, TABLE_NAME + "." + COL_URI + " AS " + COL_URI);
        PROJECTION_MAP.put(COL_TITLE, TABLE_NAME + "." + COL_TITLE + " AS " + COL_TITLE);
        PROJECTION_MAP.put(COL_PUBLISHED, TABLE_NAME + "." + COL_PUBLISHED + " AS " + COL_PUBLISHED);
        PROJECTION_MAP.put(COL_SUMMARY, TABLE_NAME + "." + COL_SUMMARY + " AS " + COL_SUMMARY);
        PROJECTION_MAP.put(COL_CONTENT, TABLE_NAME + "." + COL_CONTENT + " AS " + COL_CONTENT);
        PROJECTION_MAP.put(COL_STYLESHEET, TABLE_NAME + "." + COL_STYLESHEET + " AS " + COL_STYLESHEET);
    }

    /* fully qualified column names for use in queries */

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;

    public static final String Q_COL_URI = TABLE_NAME + "." + COL_URI;

    public static final String Q_COL_TITLE = TABLE_NAME + "." + COL_TITLE;

    public static final String Q_COL_PUBLISHED = TABLE_NAME + "." + COL_PUBLISHED;

    public static final String Q_COL_SUMMARY = TABLE_NAME + "." + COL_SUMMARY;

    public static final String Q_COL_CONTENT = TABLE_NAME + "." + COL_CONTENT;

    public static final String Q_COL_STYLESHEET = TABLE_NAME + "." + COL_STYLESHEET;

    /* field declarations and accessors */

    public long id;

    public String uri;

    public String title;

    public String published;

    public String summary;

    public String content;

    public String stylesheet;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStylesheet() {
        return stylesheet;
    }

    public void setStylesheet(String stylesheet) {
        this.stylesheet = stylesheet;
    }

    /* finders */

    public static FeedEntry findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static FeedEntry findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is boxed to a Long and stored under the key "id"; the inherited findByParams
        // decides how that key becomes a condition.
        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static FeedEntry getEmptyInstance(DbRowSet rs) {
        return new FeedEntry();
    }

    public static FeedEntry findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    public static FeedEntry findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // A null row set yields null; otherwise the one-argument createFromRowSet reads the rows
        // and then cleans the row set up.
        return rs != null ? createFromRowSet(rs) : null;
    }

    public static List<FeedEntry> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    public static List<FeedEntry> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);

        // Unlike findByParams, a non-null row set with no rows gives an empty list rather than
        // null, so callers must handle both null and empty.
        return rs != null ? createAllFromRowSet(rs) : null;
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        // The row set is returned unread and not cleaned up, so releasing it is left to the
        // caller.
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static FeedEntry createFromRowSet(DbRowSet rs, boolean recycle) {
        FeedEntry model = null;

        // Rewinding first makes the result independent of where the cursor was left. Each row
        // builds a new model that replaces the previous one, so for rows A, B, C the model of C is
        // returned; with no rows the loop never runs and null is returned.
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            // Called through FeedEntry, so if FeedEntry declares its own static getEmptyInstance,
            // that method hides this one and decides the instance created.
            model = FeedEntry.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            rs.moveToNext();
        }

        if (recycle) {
            // Passing recycle as false skips cleanup, which leaves the row set for the caller to
            // read again or release.
            rs.cleanup();
        }
        return model;
    }

    public static FeedEntry createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<FeedEntry> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }

    public static List<FeedEntry> createAllFromRowSet(DbRowSet rs, boolean recycle) {
        // Models are appended in row-set order, one per row, so the list length equals the row
        // count.
        List<FeedEntry> models = new ArrayList<FeedEntry>();
        FeedEntry model;

        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            model = FeedEntry.getEmptyInstance(rs);
            model.initFromRowSet(rs);

            models.add(model);

            rs.moveToNext();
        }

        if (recycle) {
            rs.cleanup();
        }
        return models;
    }

    /* utilities */

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        dbHelper.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbHelper, DbOperation op) throws Exception {
        // Unlike the two methods above, no table name is passed, and the long from DbHelper is
        // returned unchanged.
        return dbHelper.processInsertOperation(op);
    }

    /* instance methods */

    public void initFromRowSet(DbRowSet rs) {
        // Only columns present in the row set are assigned, so with a projection of {"_id",
        // "title"} the uri, published, summary, content and stylesheet fields keep whatever the
        // instance already held. Names must match the COL_ constants exactly, and any other column
        // is skipped.
        for (String col : rs.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rs.getLong(COL_ID);
            } else if (col.equals(COL_URI)) {
                uri = rs.getString(COL_URI);
            } else if (col.equals(COL_TITLE)) {
                title = rs.getString(COL_TITLE);
            } else if (col.equals(COL_PUBLISHED)) {
                published = rs.getString(COL_PUBLISHED);
            } else if (col.equals(COL_SUMMARY)) {
                summary = rs.getString(COL_SUMMARY);
            } else if (col.equals(COL_CONTENT)) {
                content = rs.getString(COL_CONTENT);
            } else if (col.equals(COL_STYLESHEET)) {
                stylesheet = rs.getString(COL_STYLESHEET);
            }
        }
    }

}
