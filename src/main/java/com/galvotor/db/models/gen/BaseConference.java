/*
 * Maps rows of the conferences table to Conference objects. Constants hold the table and column
 * names, the schema statements and the column lists, and public fields hold one row's values.
 * Lookups go through the inherited four-argument findByParams, which returns a DbRowSet.
 * createFromRowSet or createAllFromRowSet then walk that set, make each object through
 * Conference.getEmptyInstance and fill it with initFromRowSet. Writes are passed to the DbHelper,
 * and every finder that takes no projection reads all seventeen columns through PROJECTION.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Conference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseConference extends BaseModel {
    public static final String TABLE_NAME = "conferences";

    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_SUBDOMAIN = "subdomain";
    public static final String COL_START = "start";
    public static final String COL_FINISH = "finish";
    public static final String COL_TIMEZONE = "timezone";
    public static final String COL_CURRENT_STATE = "current_state";
    public static final String COL_ICON_URI = "icon_uri";
    public static final String COL_EMS_ACTIVATED = "ems_activated";
    public static final String COL_IS_PUBLIC = "is_public";
    public static final String COL_IS_PARENT = "is_parent";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String COL_HASH_TAGS = "hash_tags";
    public static final String COL_HOST = "host";
    public static final String COL_LOGIN_HELP_LINK = "login_help_link";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String COL_PREFERENCES_JSON = "preferences_json";

    /**
     * Table-qualified names such as conferences._id keep a column unambiguous when a query joins a
     * table with a column of the same name; BaseConferenceDay does this with Q_COL_TIMEZONE.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
    public static final String Q_COL_SUBDOMAIN = TABLE_NAME + "." + COL_SUBDOMAIN;
    public static final String Q_COL_START = TABLE_NAME + "." + COL_START;
    public static final String Q_COL_FINISH = TABLE_NAME + "." + COL_FINISH;
    public static final String Q_COL_TIMEZONE = TABLE_NAME + "." + COL_TIMEZONE;
    public static final String Q_COL_CURRENT_STATE = TABLE_NAME + "." + COL_CURRENT_STATE;
    public static final String Q_COL_ICON_URI = TABLE_NAME + "." + COL_ICON_URI;
    public static final String Q_COL_EMS_ACTIVATED = TABLE_NAME + "." + COL_EMS_ACTIVATED;
    public static final String Q_COL_IS_PUBLIC = TABLE_NAME + "." + COL_IS_PUBLIC;
    public static final String Q_COL_IS_PARENT = TABLE_NAME + "." + COL_IS_PARENT;
    public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON;
    public static final String Q_COL_HASH_TAGS = TABLE_NAME + "." + COL_HASH_TAGS;
    public static final String Q_COL_HOST = TABLE_NAME + "." + COL_HOST;
    public static final String Q_COL_LOGIN_HELP_LINK = TABLE_NAME + "." + COL_LOGIN_HELP_LINK;
    public static final String Q_COL_PARENT_ID = TABLE_NAME + "." + COL_PARENT_ID;
    public static final String Q_COL_PREFERENCES_JSON = TABLE_NAME + "." + COL_PREFERENCES_JSON;

    /**
     * Only start, finish, hash_tags, host, login_help_link and parent_id accept NULL; a NULL in
     * any other column is rejected by its NOT NULL constraint. SQLite assigns _id through
     * AUTOINCREMENT, and initFromRowSet reads the three BOOLEAN columns back as integers.
     */
    public static final String CREATE_SQL = "" +
            "CREATE TABLE " + TABLE_NAME + " (" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_NAME + " TEXT NOT NULL, " +
                COL_SUBDOMAIN + " TEXT NOT NULL, " +
                COL_START + " TEXT, " +
                COL_FINISH + " TEXT, " +
                COL_TIMEZONE + " TEXT NOT NULL, " +
                COL_CURRENT_STATE + " TEXT NOT NULL, " +
                COL_ICON_URI + " TEXT NOT NULL, " +
                COL_EMS_ACTIVATED + " BOOLEAN NOT NULL, " +
                COL_IS_PUBLIC + " BOOLEAN NOT NULL, " +
                COL_IS_PARENT + " BOOLEAN NOT NULL, " +
                COL_UPDATED_ON + " TEXT NOT NULL, " +
                COL_HASH_TAGS + " TEXT, " +
                COL_HOST + " TEXT, " +
                COL_LOGIN_HELP_LINK + " TEXT, " +
                COL_PARENT_ID + " INTEGER, " +
                COL_PREFERENCES_JSON + " TEXT NOT NULL" +
            ");";
    /**
     * DROP_SQL removes the table itself, and IF EXISTS lets it run where the table was never
     * created; DELETE_SQL removes every row but keeps the table.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Bare, unqualified names that match the keys of PROJECTION_MAP and the names tested in
     * initFromRowSet.
     */
    public static final String[] PROJECTION = {
         COL_ID, COL_NAME, COL_SUBDOMAIN, COL_START, COL_FINISH, COL_TIMEZONE, COL_CURRENT_STATE, COL_ICON_URI,
         COL_EMS_ACTIVATED, COL_IS_PUBLIC, COL_IS_PARENT, COL_UPDATED_ON, COL_HASH_TAGS, COL_HOST, COL_LOGIN_HELP_LINK,
         COL_PARENT_ID, COL_PREFERENCES_JSON
    };

    /**
     * Turns each bare column name into a qualified select term, for example name into
     * "conferences.name AS name", so a joined query still returns a column called name that
     * initFromRowSet can match.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_SUBDOMAIN, Q_COL_SUBDOMAIN + " AS " + COL_SUBDOMAIN);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
        PROJECTION_MAP.put(COL_TIMEZONE, Q_COL_TIMEZONE + " AS " + COL_TIMEZONE);
        PROJECTION_MAP.put(COL_CURRENT_STATE, Q_COL_CURRENT_STATE + " AS " + COL_CURRENT_STATE);
        PROJECTION_MAP.put(COL_ICON_URI, Q_COL_ICON_URI + " AS " + COL_ICON_URI);
        PROJECTION_MAP.put(COL_EMS_ACTIVATED, Q_COL_EMS_ACTIVATED + " AS " + COL_EMS_ACTIVATED);
        PROJECTION_MAP.put(COL_IS_PUBLIC, Q_COL_IS_PUBLIC + " AS " + COL_IS_PUBLIC);
        PROJECTION_MAP.put(COL_IS_PARENT, Q_COL_IS_PARENT + " AS " + COL_IS_PARENT);
        PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
        PROJECTION_MAP.put(COL_HASH_TAGS, Q_COL_HASH_TAGS + " AS " + COL_HASH_TAGS);
        PROJECTION_MAP.put(COL_HOST, Q_COL_HOST + " AS " + COL_HOST);
        PROJECTION_MAP.put(COL_LOGIN_HELP_LINK, Q_COL_LOGIN_HELP_LINK + " AS " + COL_LOGIN_HELP_LINK);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        PROJECTION_MAP.put(COL_PREFERENCES_JSON, Q_COL_PREFERENCES_JSON + " AS " + COL_PREFERENCES_JSON);
    }

    /**
     * A new instance starts with null strings, 0 for id and parentId, and false for the three
     * flags. initFromRowSet overwrites only the fields whose columns appear in the row set.
     */
    public long id;
    public String name;
    public String subdomain;
    public String start;
    public String finish;
    public String timezone;
    public String currentState;
    public String iconUri;
    public boolean emsActivated;
    public boolean isPublic;
    public boolean isParent;
    public String updatedOn;
    public String hashTags;
    public String host;
    public String loginHelpLink;
    public long parentId;
    public String preferencesJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public boolean emsActivated() {
        return emsActivated;
    }

    public void setEmsActivated(boolean emsActivated) {
        this.emsActivated = emsActivated;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLoginHelpLink() {
        return loginHelpLink;
    }

    public void setLoginHelpLink(String loginHelpLink) {
        this.loginHelpLink = loginHelpLink;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getPreferencesJson() {
        return preferencesJson;
    }

    public void setPreferencesJson(String preferencesJson) {
        this.preferencesJson = preferencesJson;
    }

    public static Conference findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * The id is stored under the key "id", and the lookup then runs like any other findByParams
     * call. It returns null when there is no row set or the row set has no rows.
     */
    public static Conference findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> whereArgs = new HashMap<String, Object>();
        whereArgs.put("id", id);

        return findByParams(dbHelper, projection, whereArgs);
    }

    /**
     * The row set argument is not read; an empty Conference is returned for initFromRowSet to
     * fill.
     */
    public static Conference getEmptyInstance(DbRowSet rowSet) {
        return new Conference();
    }

    public static Conference findByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findByParams(dbHelper, PROJECTION, whereArgs);
    }

    /**
     * Returns null when the inherited lookup gives no row set. Otherwise createFromRowSet builds
     * the object and, because its cleanup flag defaults to true, releases the row set.
     */
    public static Conference findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, whereArgs);

        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<Conference> findAllByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findAllByParams(dbHelper, PROJECTION, whereArgs);
    }

    /**
     * A null row set gives null, but a row set with no rows gives an empty list, so callers have
     * to handle both results.
     */
    public static List<Conference> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, whereArgs);

        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> whereArgs) {
        return findRowSetByParams(dbHelper, PROJECTION, whereArgs);
    }

    /**
     * Returns the raw row set without building objects or calling cleanup, so reading and
     * releasing it is up to the caller.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> whereArgs) {
        return findByParams(dbHelper, TABLE_NAME, projection, whereArgs);
    }

    /**
     * Builds a new object for every row but keeps only the last one. With rows for ids 4 and 9 the
     * result holds id 9, and with no rows the result is null. moveToFirst rewinds the cursor, so a
     * row set that was already read is read again from the start. Pass false for cleanup to keep
     * using the row set afterwards.
     */
    public static Conference createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        Conference instance = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            // The call goes through Conference, so if Conference declares a static
            // getEmptyInstance with this signature, that method is used instead of this one.
            instance = Conference.getEmptyInstance(rowSet);

            instance.initFromRowSet(rowSet);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return instance;
    }

    public static Conference createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Conference> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one object per row, in cursor order. When cleanup is true the row set is released
     * after the loop and must not be read again.
     */
    public static List<Conference> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Conference> objects = new ArrayList<Conference>();

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            Conference instance = Conference.getEmptyInstance(rowSet);

            instance.initFromRowSet(rowSet);

            objects.add(instance);

            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return objects;
    }

    /**
     * Passing TABLE_NAME to the helper runs the operations against the conferences table.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Unlike batchProcess and processOperation, passes no table name and returns the long value
     * from the helper's insert.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Loops over the columns the row set actually has, so a narrower projection leaves the other
     * fields unchanged and any unknown column name is skipped.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String col : rowSet.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            }
            else if (col.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);
            }
            else if (col.equals(COL_SUBDOMAIN)) {
                subdomain = rowSet.getString(COL_SUBDOMAIN);
            }
            else if (col.equals(COL_START)) {
                start = rowSet.getString(COL_START);
            }
            else if (col.equals(COL_FINISH)) {
                finish = rowSet.getString(COL_FINISH);
            }
            else if (col.equals(COL_TIMEZONE)) {
                timezone = rowSet.getString(COL_TIMEZONE);
            }
            else if (col.equals(COL_CURRENT_STATE)) {
                currentState = rowSet.getString(COL_CURRENT_STATE);
            }
            else if (col.equals(COL_ICON_URI)) {
                iconUri = rowSet.getString(COL_ICON_URI);
            }
            else if (col.equals(COL_EMS_ACTIVATED)) {
                // Only a stored 1 gives true; 0 or any other integer, such as 2, gives false.
                emsActivated = (rowSet.getInt(COL_EMS_ACTIVATED) == 1);
            }
            else if (col.equals(COL_IS_PUBLIC)) {
                isPublic = (rowSet.getInt(COL_IS_PUBLIC) == 1);
            }
            else if (col.equals(COL_IS_PARENT)) {
                isParent = (rowSet.getInt(COL_IS_PARENT) == 1);
            }
            else if (col.equals(COL_UPDATED_ON)) {
                updatedOn = rowSet.getString(COL_UPDATED_ON);
            }
            else if (col.equals(COL_HASH_TAGS)) {
                hashTags = rowSet.getString(COL_HASH_TAGS);
            }
            else if (col.equals(COL_HOST)) {
                host = rowSet.getString(COL_HOST);
            }
            else if (col.equals(COL_LOGIN_HELP_LINK)) {
                loginHelpLink = rowSet.getString(COL_LOGIN_HELP_LINK);
            }
            else if (col.equals(COL_PARENT_ID)) {
                parentId = rowSet.getLong(COL_PARENT_ID);
            }
            else if (col.equals(COL_PREFERENCES_JSON)) {
                preferencesJson = rowSet.getString(COL_PREFERENCES_JSON);
            }
        }
    }

}
