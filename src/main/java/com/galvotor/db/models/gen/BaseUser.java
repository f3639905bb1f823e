/*
 * Maps rows of the users table, and values from other tables that a joined query adds, onto User
 * objects. It holds the table's SQL, three kinds of column name, a projection map from those names
 * to select expressions, and one field per name. The static finders fetch a row set through the
 * inherited findByParams. createFromRowSet and createAllFromRowSet then step through its rows, get
 * a blank User from getEmptyInstance and fill it with initFromRowSet, cleaning up the row set by
 * default. Writes pass DbOperation objects to DbHelper along with TABLE_NAME.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds both the ten users columns and the joined values; a query that selects only
 * PROJECTION leaves every joined field at its Java default (null, 0 or false).
 */
public class BaseUser extends BaseModel {

    public static final String TABLE_NAME = "users";

    /**
     * Bare names are the keys of PROJECTION_MAP and the names initFromRowSet matches against the
     * row set's column names, so each one must equal the alias used in the select expression.
     */
    public static final String COL_ID = "_id";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_SUFFIX = "suffix";
    public static final String COL_SALUTATION = "salutation";
    public static final String COL_POSITION = "position";
    public static final String COL_ORGANIZATION = "organization";
    public static final String COL_CURRENT_STATE = "current_state";
    public static final String COL_MEMBERSHIP_ROLE_ID = "membership_role_id";
    public static final String COL_JSON = "json";

    /**
     * Table-qualified names keep a column unambiguous when users is joined with tables that share
     * names, such as leads.first_name or recommendations._id in PROJECTION_MAP.
     */
    public static final String Q_COL_ID = "users._id";
    public static final String Q_COL_FIRST_NAME = "users.first_name";
    public static final String Q_COL_LAST_NAME = "users.last_name";
    public static final String Q_COL_SUFFIX = "users.suffix";
    public static final String Q_COL_SALUTATION = "users.salutation";
    public static final String Q_COL_POSITION = "users.position";
    public static final String Q_COL_ORGANIZATION = "users.organization";
    public static final String Q_COL_CURRENT_STATE = "users.current_state";
    public static final String Q_COL_MEMBERSHIP_ROLE_ID = "users.membership_role_id";
    public static final String Q_COL_JSON = "users.json";

    /**
     * Alias names have no column in users; PROJECTION_MAP says which joined table or expression
     * produces each one.
     */
    public static final String A_COL_FULL_NAME = "full_name";
    public static final String A_COL_BIO = "bio";
    public static final String A_COL_ICON_URI = "icon_uri";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_IS_CONTACT = "is_contact";
    public static final String A_COL_CITY = "city";
    public static final String A_COL_STATE = "state";
    public static final String A_COL_COUNTRY_CODE = "country_code";
    public static final String A_COL_COUNTRY_NAME = "country_name";
    public static final String A_COL_LEAD_EMAIL = "lead_email";
    public static final String A_COL_LEAD_PHONE = "lead_phone";
    public static final String A_COL_LEAD_FULL_NAME = "lead_full_name";
    public static final String A_COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String A_COL_SPEAKER_TYPE = "speaker_type";
    public static final String A_COL_PENDING_ACTIONS = "pending_actions";
    public static final String A_COL_HAS_COLLATERAL = "has_collateral";
    public static final String A_COL_RECOMMENDATION_ID = "recommendation_id";
    public static final String A_COL_REVIEWED_STATE = "reviewed_state";
    public static final String A_COL_REVIEWED_INVERSE_STATE = "reviewed_inverse_state";

    /**
     * first_name and last_name are NOT NULL, so an insert without them fails; AUTOINCREMENT makes
     * the database assign _id when the insert leaves it out.
     */
    public static final String CREATE_SQL = "CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, first_name TEXT NOT NULL, last_name TEXT NOT NULL, suffix TEXT, salutation TEXT, position TEXT, organization TEXT, current_state TEXT, membership_role_id INTEGER, json TEXT);";

    /**
     * DELETE_SQL empties the table but keeps it, while DROP_SQL removes it; IF EXISTS makes the
     * drop do nothing when the table is absent.
     */
    public static final String DELETE_SQL = "DELETE FROM users;";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS users;";

    /**
     * The default column list for every finder that takes no projection: only the ten own columns,
     * in the same order as CREATE_SQL.
     */
    public static final String[] PROJECTION = new String[] {
        COL_ID,
        COL_FIRST_NAME,
        COL_LAST_NAME,
        COL_SUFFIX,
        COL_SALUTATION,
        COL_POSITION,
        COL_ORGANIZATION,
        COL_CURRENT_STATE,
        COL_MEMBERSHIP_ROLE_ID,
        COL_JSON
    };

    /**
     * Maps a requested column name to the select expression that yields it, always ending in "AS"
     * plus that same name, so the result column comes back under the name initFromRowSet expects;
     * filled in the static block below.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    /**
     * Stays 0 until a row with _id is read into this object.
     */
    public long id;
    public String firstName;
    public String lastName;
    public String suffix;
    public String salutation;
    public String position;
    public String organization;
    public String currentState;
    /**
     * Read with getLong, so a NULL membership_role_id comes back as whatever getLong returns for
     * NULL, not as a distinct value.
     */
    public long membershipRoleId;
    public String json;
    public String fullName;
    public String bio;
    public String iconUri;
    public String updatedOn;
    /**
     * Set from an integer column that is compared with 1, so only 1 gives true.
     */
    public boolean isContact;
    public String city;
    public String state;
    public String countryCode;
    public String countryName;
    public String leadEmail;
    public String leadPhone;
    public String leadFullName;
    public long exhibitorId;
    public String speakerType;
    public String pendingActions;
    public boolean hasCollateral;
    public long recommendationId;
    public String reviewedState;
    public String reviewedInverseState;

    static {
        // For example, the key "_id" maps to "users._id AS _id".
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FIRST_NAME, Q_COL_FIRST_NAME + " AS " + COL_FIRST_NAME);
        PROJECTION_MAP.put(COL_LAST_NAME, Q_COL_LAST_NAME + " AS " + COL_LAST_NAME);
        PROJECTION_MAP.put(COL_SUFFIX, Q_COL_SUFFIX + " AS " + COL_SUFFIX);
        PROJECTION_MAP.put(COL_SALUTATION, Q_COL_SALUTATION + " AS " + COL_SALUTATION);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_ORGANIZATION, Q_COL_ORGANIZATION + " AS " + COL_ORGANIZATION);
        PROJECTION_MAP.put(COL_CURRENT_STATE, Q_COL_CURRENT_STATE + " AS " + COL_CURRENT_STATE);
        PROJECTION_MAP.put(COL_MEMBERSHIP_ROLE_ID, Q_COL_MEMBERSHIP_ROLE_ID + " AS " + COL_MEMBERSHIP_ROLE_ID);
        PROJECTION_MAP.put(COL_JSON, Q_COL_JSON + " AS " + COL_JSON);
        // These expressions name the tables items, my_items, addresses, leads, exhibitor_items,
        // es_ir, grouped_actions, collateral_owners and recommendations, so they only resolve in a
        // query whose FROM clause supplies all of the ones it uses.
        PROJECTION_MAP.put(A_COL_FULL_NAME, "items.display_value AS " + A_COL_FULL_NAME);
        PROJECTION_MAP.put(A_COL_BIO, "items.content AS " + A_COL_BIO);
        PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS " + A_COL_UPDATED_ON);
        // Turns the presence of a my_items row into a flag: a non-null z_id gives 1, and a null
        // one, including no matching row, gives 0.
        PROJECTION_MAP.put(A_COL_IS_CONTACT, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_CONTACT);
        PROJECTION_MAP.put(A_COL_CITY, "addresses.city AS " + A_COL_CITY);
        PROJECTION_MAP.put(A_COL_STATE, "addresses.state AS " + A_COL_STATE);
        PROJECTION_MAP.put(A_COL_COUNTRY_CODE, "addresses.country_code AS " + A_COL_COUNTRY_CODE);
        PROJECTION_MAP.put(A_COL_COUNTRY_NAME, "addresses.country_name AS " + A_COL_COUNTRY_NAME);
        PROJECTION_MAP.put(A_COL_LEAD_EMAIL, "leads.email AS " + A_COL_LEAD_EMAIL);
        PROJECTION_MAP.put(A_COL_LEAD_PHONE, "leads.phone AS " + A_COL_LEAD_PHONE);
        // Standard SQL concatenation: "Ada" and "Lovelace" give "Ada Lovelace", but a NULL on
        // either side makes the whole value NULL.
        PROJECTION_MAP.put(A_COL_LEAD_FULL_NAME, "leads.first_name || ' ' || leads.last_name AS " + A_COL_LEAD_FULL_NAME);
        PROJECTION_MAP.put(A_COL_EXHIBITOR_ID, "exhibitor_items.z_id AS " + A_COL_EXHIBITOR_ID);
        PROJECTION_MAP.put(A_COL_SPEAKER_TYPE, "es_ir.info AS " + A_COL_SPEAKER_TYPE);
        PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
        // The same presence test as is_contact, applied to collateral_owners.z_id.
        PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
        PROJECTION_MAP.put(A_COL_RECOMMENDATION_ID, "recommendations._id AS " + A_COL_RECOMMENDATION_ID);
        PROJECTION_MAP.put(A_COL_REVIEWED_STATE, "recommendations.reviewed_state AS " + A_COL_REVIEWED_STATE);
        PROJECTION_MAP.put(A_COL_REVIEWED_INVERSE_STATE, "recommendations.reviewed_inverse_state AS " + A_COL_REVIEWED_INVERSE_STATE);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public long getMembershipRoleId() {
        return membershipRoleId;
    }

    public void setMembershipRoleId(long membershipRoleId) {
        this.membershipRoleId = membershipRoleId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * The getter for a boolean field drops the "get" prefix, and its setter keeps the "Is" in its
     * name.
     */
    public boolean isContact() {
        return isContact;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadPhone() {
        return leadPhone;
    }

    public void setLeadPhone(String leadPhone) {
        this.leadPhone = leadPhone;
    }

    public String getLeadFullName() {
        return leadFullName;
    }

    public void setLeadFullName(String leadFullName) {
        this.leadFullName = leadFullName;
    }

    public long getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }

    public String getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(String pendingActions) {
        this.pendingActions = pendingActions;
    }

    public boolean hasCollateral() {
        return hasCollateral;
    }

    public void setHasCollateral(boolean hasCollateral) {
        this.hasCollateral = hasCollateral;
    }

    public long getRecommendationId() {
        return recommendationId;
    }

    public void setRecommendationId(long recommendationId) {
        this.recommendationId = recommendationId;
    }

    public String getReviewedState() {
        return reviewedState;
    }

    public void setReviewedState(String reviewedState) {
        this.reviewedState = reviewedState;
    }

    public String getReviewedInverseState() {
        return reviewedInverseState;
    }

    public void setReviewedInverseState(String reviewedInverseState) {
        this.reviewedInverseState = reviewedInverseState;
    }

    /**
     * Delegates with the default PROJECTION, so the returned User has no joined fields filled.
     */
    public static User findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Wraps the id in a parameter map under the key "id" and reuses the single-row finder, so the
     * lookup has the same null rules as findByParams.
     */
    public static User findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<>();

        params.put("id", id);

        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and always returns a new User; the row builders call it once for each
     * row.
     */
    public static User getEmptyInstance(DbRowSet rowSet) {
        return new User();
    }

    public static User findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when the query yields no row set, and also when the row set has no rows,
     * because createFromRowSet starts from null.
     */
    public static User findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<User> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Unlike the single-row finder, an empty row set gives an empty list; null means only that the
     * query returned no row set.
     */
    public static List<User> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);

        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns the raw row set without cleanup, so the caller owns it and must call cleanup when
     * done.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Builds a User for every row but keeps only the last one, so a row set with several rows
     * yields its last row and an empty one yields null.
     */
    public static User createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        User model = null;

        // moveToFirst resets the cursor, so a row set that was already read is read again from the
        // start.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            model = User.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
        }

        // Pass false to keep the row set open for further use; the caller is then responsible for
        // cleanup.
        if (cleanup) {
            rowSet.cleanup();
        }

        return model;
    }

    public static User createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<User> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one User for each row, in row order, and cleans up the row set afterwards unless told
     * not to.
     */
    public static List<User> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<User> models = new ArrayList<>();

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            User model = User.getEmptyInstance(rowSet);

            model.initFromRowSet(rowSet);

            models.add(model);
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return models;
    }

    /**
     * Each of these write methods passes a DbOperation to DbHelper; the batch and single forms
     * also tell it the table name, and both throw any exception the helper raises.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> ops) throws Exception {
        dbHelper.batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * No table name is passed here; the result is the long that the helper returns.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Fills only the fields whose columns appear in the row set, so one method serves any
     * projection; fields with no matching column keep their previous values.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        String[] columnNames = rowSet.getColumnNames();

        // Each name is checked against every known constant in turn; a name that matches none,
        // such as a column not listed here, is ignored.
        for (String columnName : columnNames) {
            if (columnName.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (columnName.equals(COL_FIRST_NAME)) {
                this.firstName = rowSet.getString(COL_FIRST_NAME);
            } else if (columnName.equals(COL_LAST_NAME)) {
                this.lastName = rowSet.getString(COL_LAST_NAME);
            } else if (columnName.equals(COL_SUFFIX)) {
                this.suffix = rowSet.getString(COL_SUFFIX);
            } else if (columnName.equals(COL_SALUTATION)) {
                this.salutation = rowSet.getString(COL_SALUTATION);
            } else if (columnName.equals(COL_POSITION)) {
                this.position = rowSet.getString(COL_POSITION);
            } else if (columnName.equals(COL_ORGANIZATION)) {
                this.organization = rowSet.getString(COL_ORGANIZATION);
            } else if (columnName.equals(COL_CURRENT_STATE)) {
                this.currentState = rowSet.getString(COL_CURRENT_STATE);
            } else if (columnName.equals(COL_MEMBERSHIP_ROLE_ID)) {
                this.membershipRoleId = rowSet.getLong(COL_MEMBERSHIP_ROLE_ID);
            } else if (columnName.equals(COL_JSON)) {
                this.json = rowSet.getString(COL_JSON);
            } else if (columnName.equals(A_COL_FULL_NAME)) {
                this.fullName = rowSet.getString(A_COL_FULL_NAME);
            } else if (columnName.equals(A_COL_BIO)) {
                this.bio = rowSet.getString(A_COL_BIO);
            } else if (columnName.equals(A_COL_ICON_URI)) {
                this.iconUri = rowSet.getString(A_COL_ICON_URI);
            } else if (columnName.equals(A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(A_COL_UPDATED_ON);
            } else if (columnName.equals(A_COL_IS_CONTACT)) {
                // SQL has no boolean type here, so the CASE result is read as an int: 1 gives
                // true, and 0 or any other value gives false.
                this.isContact = rowSet.getInt(A_COL_IS_CONTACT) == 1;
            } else if (columnName.equals(A_COL_CITY)) {
                this.city = rowSet.getString(A_COL_CITY);
            } else if (columnName.equals(A_COL_STATE)) {
                this.state = rowSet.getString(A_COL_STATE);
            } else if (columnName.equals(A_COL_COUNTRY_CODE)) {
                this.countryCode = rowSet.getString(A_COL_COUNTRY_CODE);
            } else if (columnName.equals(A_COL_COUNTRY_NAME)) {
                this.countryName = rowSet.getString(A_COL_COUNTRY_NAME);
            } else if (columnName.equals(A_COL_LEAD_EMAIL)) {
                this.leadEmail = rowSet.getString(A_COL_LEAD_EMAIL);
            } else if (columnName.equals(A_COL_LEAD_PHONE)) {
                this.leadPhone = rowSet.getString(A_COL_LEAD_PHONE);
            } else if (columnName.equals(A_COL_LEAD_FULL_NAME)) {
                this.leadFullName = rowSet.getString(A_COL_LEAD_FULL_NAME);
            } else if (columnName.equals(A_COL_EXHIBITOR_ID)) {
                this.exhibitorId = rowSet.getLong(A_COL_EXHIBITOR_ID);
            } else if (columnName.equals(A_COL_SPEAKER_TYPE)) {
                this.speakerType = rowSet.getString(A_COL_SPEAKER_TYPE);
            } else if (columnName.equals(A_COL_PENDING_ACTIONS)) {
                this.pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
            } else if (columnName.equals(A_COL_HAS_COLLATERAL)) {
                this.hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
            } else if (columnName.equals(A_COL_RECOMMENDATION_ID)) {
                this.recommendationId = rowSet.getLong(A_COL_RECOMMENDATION_ID);
            } else if (columnName.equals(A_COL_REVIEWED_STATE)) {
                this.reviewedState = rowSet.getString(A_COL_REVIEWED_STATE);
            } else if (columnName.equals(A_COL_REVIEWED_INVERSE_STATE)) {
                this.reviewedInverseState = rowSet.getString(A_COL_REVIEWED_INVERSE_STATE);
            }
        }
    }
}
