/*
 * Describes post_counts, a view over posts that groups rows with a non-null parent_id and counts
 * them, giving each parent post's id as post_id and the number of its child posts as
 * comment_count. For example, two posts whose parent_id is 5 produce the view row (5, 2), while a
 * post with no children has no row. The finders and row-set converters work as in BasePost,
 * building PostCount objects whose two fields initFromRowSet fills by column name. CREATE_SQL and
 * DROP_SQL create and remove the view; there is no DELETE_SQL.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.PostCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePostCount extends BaseModel {
// Start Model Generator Code
    public static final String TABLE_NAME = "post_counts";

    //table columns
    public static final String COL_POST_ID = "post_id";
    /**
     * comment_count comes from count(*) over each group, so any row the view returns has a value
     * of at least 1.
     */
    public static final String COL_COMMENT_COUNT = "comment_count";

    //Qualified table columns
    public static final String Q_COL_POST_ID = "post_counts.post_id";
    /**
     * BasePost's comment_count expression spells out this same qualified text, building it from
     * the COL constants.
     */
    public static final String Q_COL_COMMENT_COUNT = "post_counts.comment_count";

// Start Model Generator Code
    //Projection contains all the table columns that will be returned in a query
    public static final String[] PROJECTION = {
        COL_POST_ID, COL_COMMENT_COUNT
    };

    //The projection map contains all the columns for this model with the correct aliases
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        //Projection map
        PROJECTION_MAP.put(COL_POST_ID, Q_COL_POST_ID + " AS " + COL_POST_ID);
        // Aliases each qualified column back to its bare name so the row set's columns match what
        // initFromRowSet checks.
        PROJECTION_MAP.put(COL_COMMENT_COUNT, Q_COL_COMMENT_COUNT + " AS " + COL_COMMENT_COUNT);
// End Model Generator Code
    }

// Start Model Generator Code
    public static final String CREATE_SQL = "CREATE VIEW post_counts "
            + "AS SELECT posts.parent_id AS post_id, count(*) AS comment_count "
            + "FROM posts "
            + "WHERE parent_id IS NOT NULL "
            + "GROUP BY posts.parent_id;";
// End Model Generator Code

// Start Model Generator Code
    public static final String DROP_SQL = "DROP VIEW IF EXISTS post_counts;";
// End Model Generator Code

// End Model Generator Code

    // Instance properties that correspond to the columns in the database
    public long postId;
    /**
     * postId holds a posts._id value, taken from the parent_id of that post's child rows.
     */
    public int commentCount;

// Start Model Generator Code
    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
// End Model Generator Code

    public static PostCount getEmptyInstance(DbRowSet drs) {
        // Ignores its argument and returns a new PostCount for each row.
        return new PostCount();
    }

// Start Model Generator Code
    public static PostCount findByParams(DbHelper dbh, Map<String, Object> args) {
        return findByParams(dbh, PROJECTION, args);
    }

    public static PostCount findByParams(DbHelper dbh, String[] projection, Map<String, Object> args) {
        // Returns null for a null row set or one with no rows; with several rows, the model built
        // from the last row is returned.
        DbRowSet rowSet = findByParams(dbh, TABLE_NAME, projection, args);
        if (rowSet == null) {
            return null;
        }

        return createFromRowSet(rowSet);
    }

    public static List<PostCount> findAllByParams(DbHelper dbh, Map<String, Object> args) {
        return findAllByParams(dbh, PROJECTION, args);
    }

    public static List<PostCount> findAllByParams(DbHelper dbh, String[] projection,
                                             Map<String, Object> args) {
        // Null only when findByParams gives no row set; a row set with no rows gives an empty
        // list.
        DbRowSet rowSet = findByParams(dbh, TABLE_NAME, projection, args);
        if (rowSet == null) {
            return null;
        }

        return createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbh, Map<String, Object> args) {
        return findRowSetByParams(dbh, PROJECTION, args);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbh, String[] projection,
                                              Map<String, Object> args) {
        // The row set comes back without cleanup, leaving that to the caller.
        return findByParams(dbh, TABLE_NAME, projection, args);
    }

    public static PostCount createFromRowSet(DbRowSet drs) {
        return createFromRowSet(drs, true);
    }

    public static PostCount createFromRowSet(DbRowSet drs,
                                        boolean cleanupRowSet) {
        PostCount thisModel = null;
        drs.moveToFirst();
        // Each row overwrites thisModel, so only the last row's PostCount is returned.
        while (!drs.isAfterLast()) {
            thisModel = PostCount.getEmptyInstance(drs);
            thisModel.initFromRowSet(drs);
            drs.moveToNext();
        }
        if (cleanupRowSet) {
            drs.cleanup();
        }
        return thisModel;
    }

    public static List<PostCount> createAllFromRowSet(DbRowSet drs) {
        return createAllFromRowSet(drs, true);
    }

    public static List<PostCount> createAllFromRowSet(DbRowSet drs,
                                                 boolean cleanupRowSet) {
        List<PostCount> models = new ArrayList<PostCount>();
        drs.moveToFirst();
        while (!drs.isAfterLast()) {
            PostCount thisModel = PostCount.getEmptyInstance(drs);
            thisModel.initFromRowSet(drs);
            models.add(thisModel);
            drs.moveToNext();
        }
        if (cleanupRowSet) {
            drs.cleanup();
        }
        return models;
    }

    public static void batchProcess(DbHelper dbh, List<DbOperation> ops)
            throws Exception {
        // Operations are passed along with the view's name as TABLE_NAME.
        dbh.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbh, DbOperation op)
            throws Exception {
        dbh.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbh, DbOperation op)
            throws Exception {
        return dbh.processInsertOperation(op);
    }
// End Model Generator Code

    public void initFromRowSet(DbRowSet drs) {
// Start Model Generator Code
        String[] columnNames = drs.getColumnNames();

        // Only the columns present in the row set are read, from the row the cursor is on; other
        // names are ignored.
        for (String columnName : columnNames) {
            if (columnName.equals(COL_POST_ID)) {
                postId = drs.getLong(COL_POST_ID);
            } else if (columnName.equals(COL_COMMENT_COUNT)) {
                commentCount = drs.getInt(COL_COMMENT_COUNT);
            }
        }
// End Model Generator Code
    }
}
