/*
 * Maps the posts table to Java. String constants give its column names, qualified names, SQL
 * aliases and the CREATE, DROP and DELETE statements, while instance fields hold one row's values.
 * Static finders pass a projection and an args map to the inherited findByParams, then turn the
 * returned DbRowSet into Post objects by creating an empty instance per row and filling it in
 * initFromRowSet. PROJECTION_MAP also carries expressions for columns from joined tables,
 * including a comment count from the post_counts view defined in BasePostCount. Operations are
 * handed to DbHelper together with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static members describe the table and look rows up; instance fields and their accessors hold the
 * values of a single row, which initFromRowSet fills from the row set's current position.
 */
public class BasePost extends BaseModel {
// Start Model Generator Code
    public static final String TABLE_NAME = "posts";

    //table columns with correct aliases for this model
    public static final String A_COL_DISPLAY_VALUE = "display_value";
    /**
     * The A_COL names are result-column aliases, not posts columns: PROJECTION_MAP reads
     * display_value, created_on, updated_on and content from a table referred to as items, so they
     * appear in neither PROJECTION nor CREATE_SQL.
     */
    public static final String A_COL_CREATED_ON = "created_on";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_CONTENT = "content";
    /**
     * The v_owner aliases come from owner_items and owner_users, apart from the
     * owner_display_value and owner_icon_uri columns stored on posts itself; the distinct names
     * keep both sets apart in one result.
     */
    public static final String A_COL_V_OWNER_DISPLAY_VALUE = "v_owner_display_value";
    public static final String A_COL_V_OWNER_ORGANIZATION = "v_owner_organization";
    public static final String A_COL_V_OWNER_ICON_URI = "v_owner_icon_uri";
    /**
     * liked and comment_count are computed for each result row by CASE expressions in
     * PROJECTION_MAP rather than read from a stored column.
     */
    public static final String A_COL_LIKED = "liked";
    public static final String A_COL_COMMENT_COUNT = "comment_count";

    //table columns
    public static final String COL_ID = "_id";
    /**
     * Each COL name matches a column in CREATE_SQL and is both a PROJECTION entry and a name
     * initFromRowSet compares against.
     */
    public static final String COL_TYPE = "type";
    public static final String COL_CREATOR_ID = "creator_id";
    public static final String COL_CREATOR_TYPE_ID = "creator_type_id";
    public static final String COL_OWNER_ID = "owner_id";
    public static final String COL_OWNER_TYPE_ID = "owner_type_id";
    public static final String COL_OWNER_DISPLAY_VALUE = "owner_display_value";
    public static final String COL_OWNER_ICON_URI = "owner_icon_uri";
    public static final String COL_OWNER_URI = "owner_uri";
    public static final String COL_ABOUT_ID = "about_id";
    public static final String COL_ABOUT_TYPE_ID = "about_type_id";
    public static final String COL_LIKE_COUNT = "like_count";
    public static final String COL_IMAGE_URI = "image_uri";
    public static final String COL_PARENT_ID = "parent_id";

    //Qualified table columns
    public static final String Q_COL_ID = "posts._id";
    /**
     * Prefixing with the table name keeps a column unambiguous when a query joins other tables
     * that may have a column of the same name, such as _id.
     */
    public static final String Q_COL_TYPE = "posts.type";
    public static final String Q_COL_CREATOR_ID = "posts.creator_id";
    public static final String Q_COL_CREATOR_TYPE_ID = "posts.creator_type_id";
    public static final String Q_COL_OWNER_ID = "posts.owner_id";
    public static final String Q_COL_OWNER_TYPE_ID = "posts.owner_type_id";
    public static final String Q_COL_OWNER_DISPLAY_VALUE = "posts.owner_display_value";
    public static final String Q_COL_OWNER_ICON_URI = "posts.owner_icon_uri";
    public static final String Q_COL_OWNER_URI = "posts.owner_uri";
    public static final String Q_COL_ABOUT_ID = "posts.about_id";
    public static final String Q_COL_ABOUT_TYPE_ID = "posts.about_type_id";
    public static final String Q_COL_LIKE_COUNT = "posts.like_count";
    public static final String Q_COL_IMAGE_URI = "posts.image_uri";
    public static final String Q_COL_PARENT_ID = "posts.parent_id";

// Start Model Generator Code
    //Projection contains all the table columns that will be returned in a query
    public static final String[] PROJECTION = {
        COL_ID, COL_TYPE, COL_CREATOR_ID, COL_CREATOR_TYPE_ID, COL_OWNER_ID,
                COL_OWNER_TYPE_ID, COL_OWNER_DISPLAY_VALUE, COL_OWNER_ICON_URI, COL_OWNER_URI, COL_ABOUT_ID,
                COL_ABOUT_TYPE_ID, COL_LIKE_COUNT, COL_IMAGE_URI, COL_PARENT_ID
    };

    //The projection map contains all the columns for this model with the correct aliases
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        //Projection map
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        // Each entry maps a bare name to a qualified column renamed back to that bare name, e.g.
        // COL_TYPE gives "posts.type AS type", so the row set's column is named type and
        // initFromRowSet matches it.
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_CREATOR_ID, Q_COL_CREATOR_ID + " AS " + COL_CREATOR_ID);
        PROJECTION_MAP.put(COL_CREATOR_TYPE_ID, Q_COL_CREATOR_TYPE_ID + " AS " + COL_CREATOR_TYPE_ID);
        PROJECTION_MAP.put(COL_OWNER_ID, Q_COL_OWNER_ID + " AS " + COL_OWNER_ID);
        PROJECTION_MAP.put(COL_OWNER_TYPE_ID, Q_COL_OWNER_TYPE_ID + " AS " + COL_OWNER_TYPE_ID);
        PROJECTION_MAP.put(COL_OWNER_DISPLAY_VALUE, Q_COL_OWNER_DISPLAY_VALUE + " AS " + COL_OWNER_DISPLAY_VALUE);
        PROJECTION_MAP.put(COL_OWNER_ICON_URI, Q_COL_OWNER_ICON_URI + " AS " + COL_OWNER_ICON_URI);
        PROJECTION_MAP.put(COL_OWNER_URI, Q_COL_OWNER_URI + " AS " + COL_OWNER_URI);
        PROJECTION_MAP.put(COL_ABOUT_ID, Q_COL_ABOUT_ID + " AS " + COL_ABOUT_ID);
        PROJECTION_MAP.put(COL_ABOUT_TYPE_ID, Q_COL_ABOUT_TYPE_ID + " AS " + COL_ABOUT_TYPE_ID);
        PROJECTION_MAP.put(COL_LIKE_COUNT, Q_COL_LIKE_COUNT + " AS " + COL_LIKE_COUNT);
        PROJECTION_MAP.put(COL_IMAGE_URI, Q_COL_IMAGE_URI + " AS " + COL_IMAGE_URI);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        // Joined-table entries use hand-written table prefixes instead of Q_COL constants; the
        // result name is still the A_COL alias.
        PROJECTION_MAP
                .put(A_COL_DISPLAY_VALUE, "items." + A_COL_DISPLAY_VALUE + " AS " + A_COL_DISPLAY_VALUE);
        PROJECTION_MAP
                .put(A_COL_CREATED_ON, "items." + A_COL_CREATED_ON + " AS " + A_COL_CREATED_ON);
        PROJECTION_MAP
                .put(A_COL_UPDATED_ON, "items." + A_COL_UPDATED_ON + " AS " + A_COL_UPDATED_ON);
        PROJECTION_MAP
                .put(A_COL_CONTENT, "items." + A_COL_CONTENT + " AS " + A_COL_CONTENT);
        // owner_items supplies a display_value too, so it is renamed v_owner_display_value; under
        // its own name it would collide with items.display_value in one result.
        PROJECTION_MAP.put(A_COL_V_OWNER_DISPLAY_VALUE, "owner_items." + A_COL_DISPLAY_VALUE + " AS " + A_COL_V_OWNER_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_V_OWNER_ORGANIZATION, "owner_users.organization AS " + A_COL_V_OWNER_ORGANIZATION);
        PROJECTION_MAP.put(A_COL_V_OWNER_ICON_URI, "owner_items.icon_uri AS " + A_COL_V_OWNER_ICON_URI);
        // Yields 1 when the my_items join found a row (z_id not null) and 0 otherwise; a row whose
        // my_items.z_id is null therefore reads back as liked false, since initFromRowSet treats
        // only 1 as true.
        PROJECTION_MAP.put(A_COL_LIKED, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS liked");
        // post_counts has rows only for posts that have children, so a missing match gives a null
        // post_id and the expression returns 0 rather than null; a post with two child posts gets
        // 2 from post_counts.comment_count.
        PROJECTION_MAP.put(A_COL_COMMENT_COUNT, "CASE WHEN post_counts." + BasePostCount.COL_POST_ID + " IS NULL THEN 0 ELSE post_counts." + BasePostCount.COL_COMMENT_COUNT + " END AS comment_count");
// End Model Generator Code
    }

// Start Model Generator Code
    public static final String CREATE_SQL = "CREATE TABLE posts ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " type TEXT NOT NULL,"
            + " creator_id INTEGER NOT NULL,"
            + " creator_type_id INTEGER NOT NULL,"
            + " owner_id INTEGER NOT NULL,"
            + " owner_type_id INTEGER NOT NULL,"
            + " owner_display_value TEXT,"
            + " owner_icon_uri TEXT,"
            + " owner_uri TEXT,"
            + " about_id INTEGER NOT NULL,"
            + " about_type_id INTEGER NOT NULL,"
            + " like_count INTEGER NOT NULL,"
            + " image_uri TEXT,"
            + " parent_id INTEGER"
            + ");";
// End Model Generator Code

// Start Model Generator Code
    public static final String DROP_SQL = "DROP TABLE IF EXISTS posts;";
// End Model Generator Code

// Start Model Generator Code
    public static final String DELETE_SQL = "DELETE FROM posts;";
// End Model Generator Code

// End Model Generator Code

    // Instance properties that correspond to the columns in the database
    public long id;
    /**
     * Field types follow CREATE_SQL: INTEGER ids as long, the *_type_id columns as int, TEXT
     * columns as String.
     */
    public String type;
    public long creatorId;
    public int creatorTypeId;
    public long ownerId;
    public int ownerTypeId;
    public String ownerDisplayValue;
    public String ownerIconUri;
    public String ownerUri;
    public long aboutId;
    public int aboutTypeId;
    /**
     * likeCount is a stored column, NOT NULL in CREATE_SQL, whereas liked is derived from the
     * my_items join on each query.
     */
    public int likeCount;
    public String imageUri;
    /**
     * parent_id is the only nullable INTEGER column; rows whose parent_id is set are counted under
     * that value by the post_counts view.
     */
    public long parentId;

    //The following are convenience instance properties read from joined tables
    public String displayValue;
    /**
     * These and the v fields below are assigned only when the row set has a column with the
     * matching A_COL name, so a row set holding only PROJECTION columns leaves them null, false or
     * 0 on a new instance.
     */
    public String createdOn;
    public String updatedOn;
    public String content;

    public String vOwnerDisplayValue;
    public String vOwnerOrganization;
    public String vOwnerIconUri;
    public boolean liked;
    public int commentCount;

// Start Model Generator Code
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public int getCreatorTypeId() {
        return creatorTypeId;
    }

    public void setCreatorTypeId(int creatorTypeId) {
        this.creatorTypeId = creatorTypeId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerTypeId() {
        return ownerTypeId;
    }

    public void setOwnerTypeId(int ownerTypeId) {
        this.ownerTypeId = ownerTypeId;
    }

    public String getOwnerDisplayValue() {
        return ownerDisplayValue;
    }

    public void setOwnerDisplayValue(String ownerDisplayValue) {
        this.ownerDisplayValue = ownerDisplayValue;
    }

    public String getOwnerIconUri() {
        return ownerIconUri;
    }

    public void setOwnerIconUri(String ownerIconUri) {
        this.ownerIconUri = ownerIconUri;
    }

    public String getOwnerUri() {
        return ownerUri;
    }

    public void setOwnerUri(String ownerUri) {
        this.ownerUri = ownerUri;
    }

    public long getAboutId() {
        return aboutId;
    }

    public void setAboutId(long aboutId) {
        this.aboutId = aboutId;
    }

    public int getAboutTypeId() {
        return aboutTypeId;
    }

    public void setAboutTypeId(int aboutTypeId) {
        this.aboutTypeId = aboutTypeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVOwnerDisplayValue() {
        return vOwnerDisplayValue;
    }

    public void setVOwnerDisplayValue(String vOwnerDisplayValue) {
        this.vOwnerDisplayValue = vOwnerDisplayValue;
    }

    public String getVOwnerOrganization() {
        return vOwnerOrganization;
    }

    public void setVOwnerOrganization(String vOwnerOrganization) {
        this.vOwnerOrganization = vOwnerOrganization;
    }

    public String getVOwnerIconUri() {
        return vOwnerIconUri;
    }

    public void setVOwnerIconUri(String vOwnerIconUri) {
        this.vOwnerIconUri = vOwnerIconUri;
    }

    public boolean liked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
// End Model Generator Code

// Start Model Generator Code
    public static Post findById(DbHelper dbh, long id) {
        // Passes PROJECTION, which lists the fourteen posts columns and none of the joined
        // aliases.
        return findById(dbh, PROJECTION, id);
    }

    public static Post findById(DbHelper dbh, String[] projection, long id) {
        // The lookup is expressed as a one-entry args map keyed "id" and passed on to findByParams
        // like any other filter.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("id", id);
        return findByParams(dbh, projection, args);
    }
// End Model Generator Code

    public static Post getEmptyInstance(DbRowSet drs) {
        // The row set argument is not consulted; each call returns a fresh Post with default field
        // values, ready for initFromRowSet.
        return new Post();
    }

// Start Model Generator Code
    public static Post findByParams(DbHelper dbh, Map<String, Object> args) {
        return findByParams(dbh, PROJECTION, args);
    }

    public static Post findByParams(DbHelper dbh, String[] projection, Map<String, Object> args) {
        // The four-argument findByParams is inherited; it receives TABLE_NAME, the projection and
        // args and returns a DbRowSet or null.
        DbRowSet rowSet = findByParams(dbh, TABLE_NAME, projection, args);
        // A null row set gives null, and an empty one also gives null through createFromRowSet, so
        // both cases reach the caller as null.
        if (rowSet == null) {
            return null;
        }

        // When several rows match, createFromRowSet returns the model built from the last row.
        return createFromRowSet(rowSet);
    }

    public static List<Post> findAllByParams(DbHelper dbh, Map<String, Object> args) {
        return findAllByParams(dbh, PROJECTION, args);
    }

    public static List<Post> findAllByParams(DbHelper dbh, String[] projection,
                                             Map<String, Object> args) {
        DbRowSet rowSet = findByParams(dbh, TABLE_NAME, projection, args);
        // Null here means no row set at all, while a row set without rows yields an empty list.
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
        // Hands back the row set unconverted and without calling cleanup, so releasing it is left
        // to the caller.
        return findByParams(dbh, TABLE_NAME, projection, args);
    }

    public static Post createFromRowSet(DbRowSet drs) {
        // Defaults to cleaning up the row set after conversion; pass false to keep it for further
        // use.
        return createFromRowSet(drs, true);
    }

    public static Post createFromRowSet(DbRowSet drs,
                                        boolean cleanupRowSet) {
        // Starts null, so a row set with no rows returns null.
        Post thisModel = null;
        drs.moveToFirst();
        // Every row is converted but each pass overwrites thisModel, so three rows build three
        // Posts and only the third is returned.
        while (!drs.isAfterLast()) {
            // Calling through Post lets a static getEmptyInstance declared on Post take precedence
            // over the one here.
            thisModel = Post.getEmptyInstance(drs);
            thisModel.initFromRowSet(drs);
            drs.moveToNext();
        }
        // Cleanup happens only after all rows are read and only when requested; with false the
        // cursor is left after the last row.
        if (cleanupRowSet) {
            drs.cleanup();
        }
        return thisModel;
    }

    public static List<Post> createAllFromRowSet(DbRowSet drs) {
        return createAllFromRowSet(drs, true);
    }

    public static List<Post> createAllFromRowSet(DbRowSet drs,
                                                 boolean cleanupRowSet) {
        // Starts empty, so a row set without rows yields an empty list, never null.
        List<Post> models = new ArrayList<Post>();
        drs.moveToFirst();
        // Rows are added in cursor order, one new instance per row.
        while (!drs.isAfterLast()) {
            Post thisModel = Post.getEmptyInstance(drs);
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
        // The whole list goes to DbHelper in one call together with TABLE_NAME; any exception
        // propagates to the caller.
        dbh.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbh, DbOperation op)
            throws Exception {
        dbh.processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(DbHelper dbh, DbOperation op)
            throws Exception {
        // Only the operation is passed, without TABLE_NAME, and the long DbHelper returns is
        // passed back unchanged.
        return dbh.processInsertOperation(op);
    }
// End Model Generator Code

    public void initFromRowSet(DbRowSet drs) {
// Start Model Generator Code
        String[] columnNames = drs.getColumnNames();

        // Iterating the row set's own column names means only columns present in the result are
        // read from the current row; absent ones keep their field values and unknown names are
        // skipped.
        for (String columnName : columnNames) {
            // A name matches at most one branch, because every COL and A_COL constant here is
            // distinct.
            if (columnName.equals(COL_ID)) {
                id = drs.getLong(COL_ID);
            } else if (columnName.equals(COL_TYPE)) {
                type = drs.getString(COL_TYPE);
            } else if (columnName.equals(COL_CREATOR_ID)) {
                creatorId = drs.getLong(COL_CREATOR_ID);
            } else if (columnName.equals(COL_CREATOR_TYPE_ID)) {
                creatorTypeId = drs.getInt(COL_CREATOR_TYPE_ID);
            } else if (columnName.equals(COL_OWNER_ID)) {
                ownerId = drs.getLong(COL_OWNER_ID);
            } else if (columnName.equals(COL_OWNER_TYPE_ID)) {
                ownerTypeId = drs.getInt(COL_OWNER_TYPE_ID);
            } else if (columnName.equals(COL_OWNER_DISPLAY_VALUE)) {
                ownerDisplayValue = drs.getString(COL_OWNER_DISPLAY_VALUE);
            } else if (columnName.equals(COL_OWNER_ICON_URI)) {
                ownerIconUri = drs.getString(COL_OWNER_ICON_URI);
            } else if (columnName.equals(COL_OWNER_URI)) {
                ownerUri = drs.getString(COL_OWNER_URI);
            } else if (columnName.equals(COL_ABOUT_ID)) {
                aboutId = drs.getLong(COL_ABOUT_ID);
            } else if (columnName.equals(COL_ABOUT_TYPE_ID)) {
                aboutTypeId = drs.getInt(COL_ABOUT_TYPE_ID);
            } else if (columnName.equals(COL_LIKE_COUNT)) {
                likeCount = drs.getInt(COL_LIKE_COUNT);
            } else if (columnName.equals(COL_IMAGE_URI)) {
                imageUri = drs.getString(COL_IMAGE_URI);
            } else if (columnName.equals(COL_PARENT_ID)) {
                parentId = drs.getLong(COL_PARENT_ID);
            } else if (columnName.equals(A_COL_DISPLAY_VALUE)) {
                displayValue = drs.getString(A_COL_DISPLAY_VALUE);
            } else if (columnName.equals(A_COL_CREATED_ON)) {
                createdOn = drs.getString(A_COL_CREATED_ON);
            } else if (columnName.equals(A_COL_UPDATED_ON)) {
                updatedOn = drs.getString(A_COL_UPDATED_ON);
            } else if (columnName.equals(A_COL_CONTENT)) {
                content = drs.getString(A_COL_CONTENT);
            } else if (columnName.equals(A_COL_V_OWNER_DISPLAY_VALUE)) {
                vOwnerDisplayValue = drs.getString(A_COL_V_OWNER_DISPLAY_VALUE);
            } else if (columnName.equals(A_COL_V_OWNER_ORGANIZATION)) {
                vOwnerOrganization = drs.getString(A_COL_V_OWNER_ORGANIZATION);
            } else if (columnName.equals(A_COL_V_OWNER_ICON_URI)) {
                vOwnerIconUri = drs.getString(A_COL_V_OWNER_ICON_URI);
            } else if (columnName.equals(A_COL_LIKED)) {
                // liked is true only for the value 1 that the CASE in PROJECTION_MAP emits; 0 or
                // any other number gives false.
                liked = drs.getInt(A_COL_LIKED) == 1;
            } else if (columnName.equals(A_COL_COMMENT_COUNT)) {
                commentCount = drs.getInt(A_COL_COMMENT_COUNT);
            }
        }
// End Model Generator Code
    }
}
