/*
 * Maps rows of the events table, plus values pulled from other tables, onto Event objects.
 * Column-name constants feed the query aids: PROJECTION lists the stored columns, PROJECTION_MAP
 * turns each requested name into a qualified or computed SQL expression aliased back to that name,
 * and CREATE_SQL, DROP_SQL and DELETE_SQL manage the table itself. Static finders pass a
 * projection and a parameter map to a lookup scoped to TABLE_NAME, then build Event instances from
 * the returned row set through initFromRowSet, cleaning the row set up by default. Write
 * operations go to DbHelper, most of them together with the table name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one event row; it is built as com.galvotor.db.models.Event, so every finder here returns
 * that type rather than BaseEvent.
 */
public class BaseEvent extends BaseModel {
    /**
     * Fields from id to attendeeState mirror the stored columns in CREATE_SQL; initFromRowSet sets
     * each one only when its column is in the row set, otherwise it keeps the Java default (0,
     * null or false).
     */
    public long id;
    public long trackId;
    public String start;
    public String finish;
    public long locationId;
    public String location;
    public String hashTags;
    public long parentId;
    /**
     * Kept as the raw integer from the NOT NULL is_meeting column, unlike the derived flags below,
     * which become booleans.
     */
    public int isMeeting;
    public String meetingState;
    public String attendeeState;
    /**
     * Fields from title onward have no column in the events table; they come from the expressions
     * in PROJECTION_MAP and stay unset unless a query selects them.
     */
    public String title;
    public String content;
    public String iconUri;
    public String updatedOn;
    public boolean isMyEvent;
    public boolean checkedIn;
    public boolean hasCollateral;
    public String track;
    public String trackColor;
    public long mapId;
    public String speakerNames;
    public String pendingActions;

    public static final String TABLE_NAME = "events";

    /**
     * Bare column names; they double as the aliases the queries return, so initFromRowSet can
     * match them directly.
     */
    public static final String COL_ID = "_id";
    public static final String COL_TRACK_ID = "track_id";
    public static final String COL_START = "start";
    public static final String COL_FINISH = "finish";
    public static final String COL_LOCATION_ID = "location_id";
    public static final String COL_LOCATION = "location";
    public static final String COL_HASH_TAGS = "hash_tags";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String COL_IS_MEETING = "is_meeting";
    public static final String COL_MEETING_STATE = "meeting_state";
    public static final String COL_ATTENDEE_STATE = "attendee_state";

    /**
     * The same columns qualified with the table name, so they stay unambiguous when other tables
     * are joined, for example check_ins also has a location_id.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_TRACK_ID = TABLE_NAME + "." + COL_TRACK_ID;
    public static final String Q_COL_START = TABLE_NAME + "." + COL_START;
    public static final String Q_COL_FINISH = TABLE_NAME + "." + COL_FINISH;
    public static final String Q_COL_LOCATION_ID = TABLE_NAME + "." + COL_LOCATION_ID;
    public static final String Q_COL_LOCATION = TABLE_NAME + "." + COL_LOCATION;
    public static final String Q_COL_HASH_TAGS = TABLE_NAME + "." + COL_HASH_TAGS;
    public static final String Q_COL_PARENT_ID = TABLE_NAME + "." + COL_PARENT_ID;
    public static final String Q_COL_IS_MEETING = TABLE_NAME + "." + COL_IS_MEETING;
    public static final String Q_COL_MEETING_STATE = TABLE_NAME + "." + COL_MEETING_STATE;
    public static final String Q_COL_ATTENDEE_STATE = TABLE_NAME + "." + COL_ATTENDEE_STATE;

    /**
     * Names of derived values; they exist only as aliases in PROJECTION_MAP, never as columns of
     * the events table.
     */
    public static final String A_COL_TITLE = "title";
    public static final String A_COL_CONTENT = "content";
    public static final String A_COL_ICON_URI = "icon_uri";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_IS_MY_EVENT = "is_my_event";
    public static final String A_COL_CHECKED_IN = "checked_in";
    public static final String A_COL_HAS_COLLATERAL = "has_collateral";
    public static final String A_COL_TRACK = "track";
    public static final String A_COL_TRACK_COLOR = "track_color";
    public static final String A_COL_MAP_ID = "map_id";
    public static final String A_COL_SPEAKER_NAMES = "speaker_names";
    public static final String A_COL_PENDING_ACTIONS = "pending_actions";

    /**
     * Default projection for the finders; it holds only the 11 stored columns, so Events loaded
     * with it have every derived field unset.
     */
    public static final String[] PROJECTION = new String[] {
        COL_ID,
        COL_TRACK_ID,
        COL_START,
        COL_FINISH,
        COL_LOCATION_ID,
        COL_LOCATION,
        COL_HASH_TAGS,
        COL_PARENT_ID,
        COL_IS_MEETING,
        COL_MEETING_STATE,
        COL_ATTENDEE_STATE,
    };

    /**
     * Maps a requested column name to the SQL select expression that produces it; for example
     * "start" becomes "events.start AS start", so callers keep using the short name.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TRACK_ID, Q_COL_TRACK_ID + " AS " + COL_TRACK_ID);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
        PROJECTION_MAP.put(COL_LOCATION_ID, Q_COL_LOCATION_ID + " AS " + COL_LOCATION_ID);
        PROJECTION_MAP.put(COL_LOCATION, Q_COL_LOCATION + " AS " + COL_LOCATION);
        PROJECTION_MAP.put(COL_HASH_TAGS, Q_COL_HASH_TAGS + " AS " + COL_HASH_TAGS);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        PROJECTION_MAP.put(COL_IS_MEETING, Q_COL_IS_MEETING + " AS " + COL_IS_MEETING);
        PROJECTION_MAP.put(COL_MEETING_STATE, Q_COL_MEETING_STATE + " AS " + COL_MEETING_STATE);
        PROJECTION_MAP.put(COL_ATTENDEE_STATE, Q_COL_ATTENDEE_STATE + " AS " + COL_ATTENDEE_STATE);

        // Expressions from here on refer to items, my_items, check_ins, collateral_owners, tracks,
        // features and grouped_actions, so they only resolve in a query that brings those tables
        // in.
        PROJECTION_MAP.put(A_COL_TITLE, "items.display_value AS " + A_COL_TITLE);
        PROJECTION_MAP.put(A_COL_CONTENT, "items.content AS " + A_COL_CONTENT);
        PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS " + A_COL_UPDATED_ON);
        // A NULL from the joined table yields 0 and any match yields 1; initFromRowSet then turns
        // 1 into true, so every other value reads as false.
        PROJECTION_MAP.put(A_COL_IS_MY_EVENT, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_MY_EVENT);
        PROJECTION_MAP.put(A_COL_CHECKED_IN, "CASE WHEN check_ins.location_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_CHECKED_IN);
        PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
        PROJECTION_MAP.put(A_COL_TRACK, "tracks.name AS " + A_COL_TRACK);
        PROJECTION_MAP.put(A_COL_TRACK_COLOR, "tracks.color AS " + A_COL_TRACK_COLOR);
        PROJECTION_MAP.put(A_COL_MAP_ID, "features.map_id AS " + A_COL_MAP_ID);
        // Speakers of the event as "name[[info]]" entries joined by "<->"
        PROJECTION_MAP.put(A_COL_SPEAKER_NAMES, "(SELECT group_concat(sni.display_value || '[[' || snir.info || ']]', '<->') " +
                                                "FROM items AS sni " +
                                                "JOIN item_roles AS snir ON snir.target_type_id = sni.z_type_id " +
                                                "AND snir.target_id = sni.z_id " +
                                                "WHERE snir.role_id = 4001 " +
                                                "AND snir.source_type_id = 4 " +
                                                "AND snir.source_id = " + Q_COL_ID + ") " +
                                           "AS " + A_COL_SPEAKER_NAMES);
        // The pending_actions alias reads a single column of grouped_actions, taken as text by
        // initFromRowSet.
        PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
    }

    /**
     * start, finish and is_meeting are NOT NULL, so an insert that leaves any of them out fails;
     * AUTOINCREMENT makes the engine assign _id.
     */
    public static final String CREATE_SQL =
        "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_TRACK_ID + " INTEGER, " +
            COL_START + " TEXT NOT NULL, " +
            COL_FINISH + " TEXT NOT NULL, " +
            COL_LOCATION_ID + " INTEGER, " +
            COL_LOCATION + " TEXT, " +
            COL_HASH_TAGS + " TEXT, " +
            COL_PARENT_ID + " INTEGER, " +
            COL_IS_MEETING + " INTEGER NOT NULL, " +
            COL_MEETING_STATE + " TEXT, " +
            COL_ATTENDEE_STATE + " TEXT" +
        ");";

    /**
     * IF EXISTS lets this run on a database where the table was never created.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Removes every row but keeps the table and its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getStart() {
        return this.start;
    }

    /**
     * Inserts six fractional-second digits before each "Z" in start, so "T10:00:00Z" becomes
     * "T10:00:00.000000Z"; a value with no "Z" comes back unchanged, and a null start throws
     * because replace is called on it.
     */
    public String getStartWithPrecision() {
        return this.start.replace("Z", ".000000Z");
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getFinish() {
        return this.finish;
    }

    /**
     * Same conversion as getStartWithPrecision, applied to finish.
     */
    public String getFinishWithPrecision() {
        return this.finish.replace("Z", ".000000Z");
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getIsMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(int isMeeting) {
        this.isMeeting = isMeeting;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public String getAttendeeState() {
        return attendeeState;
    }

    public void setAttendeeState(String attendeeState) {
        this.attendeeState = attendeeState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isMyEvent() {
        return isMyEvent;
    }

    public void setIsMyEvent(boolean isMyEvent) {
        this.isMyEvent = isMyEvent;
    }

    public boolean checkedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public boolean hasCollateral() {
        return hasCollateral;
    }

    public void setHasCollateral(boolean hasCollateral) {
        this.hasCollateral = hasCollateral;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(String trackColor) {
        this.trackColor = trackColor;
    }

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public String getSpeakerNames() {
        return speakerNames;
    }

    public void setSpeakerNames(String speakerNames) {
        this.speakerNames = speakerNames;
    }

    public String getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(String pendingActions) {
        this.pendingActions = pendingActions;
    }

    /**
     * Uses the default PROJECTION, so the derived fields of the result are left unset.
     */
    public static com.galvotor.db.models.Event findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    /**
     * Puts the id in the parameter map under the key "id" and takes the single-result path of
     * findByParams.
     */
    public static com.galvotor.db.models.Event findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and returns a fresh Event with every field at its default.
     */
    public static com.galvotor.db.models.Event getEmptyInstance(DbRowSet rowSet) {
        return new com.galvotor.db.models.Event();
    }

    public static com.galvotor.db.models.Event findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null when the lookup returns no row set; otherwise the row set is read and then
     * cleaned up by createFromRowSet.
     */
    public static com.galvotor.db.models.Event findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<com.galvotor.db.models.Event> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Like findByParams, but keeps every row; a lookup with no row set gives null, while a row set
     * with no rows gives an empty list.
     */
    public static List<com.galvotor.db.models.Event> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns the row set as it is, so here the caller must clean it up.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    /**
     * Each row is loaded into a new instance that replaces the last, so a row set with several
     * rows yields the last one, and an empty set yields null.
     */
    public static com.galvotor.db.models.Event createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        com.galvotor.db.models.Event result = null;
        // The loop starts at moveToFirst, so the cursor's earlier position does not matter and it
        // ends past the last row.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            // Called on Event, so if Event declares its own static getEmptyInstance, that one runs
            // in place of this class's.
            result = com.galvotor.db.models.Event.getEmptyInstance(rowSet);
            result.initFromRowSet(rowSet);
        }
        // With cleanup false the caller keeps ownership of the row set and must clean it up
        // itself.
        if (cleanup) rowSet.cleanup();
        return result;
    }

    public static com.galvotor.db.models.Event createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Cleans the row set up after reading; use the two-argument form to keep it open.
     */
    public static List<com.galvotor.db.models.Event> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one Event per row in cursor order; the list is empty, never null, when there are no
     * rows.
     */
    public static List<com.galvotor.db.models.Event> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<com.galvotor.db.models.Event> list = new ArrayList<com.galvotor.db.models.Event>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            com.galvotor.db.models.Event model = com.galvotor.db.models.Event.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            list.add(model);
        }
        if (cleanup) rowSet.cleanup();
        return list;
    }

    /**
     * Passes the operations and TABLE_NAME to DbHelper; any exception it raises reaches the
     * caller.
     */
    public static void batchProcess(DbHelper dbHelper, List<com.galvotor.db.DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, com.galvotor.db.DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Unlike batchProcess and processOperation, no table name goes to DbHelper here; it returns
     * whatever long processInsertOperation gives back.
     */
    public static long processInsertOperation(DbHelper dbHelper, com.galvotor.db.DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Walks only the columns the row set actually has, so one method serves both the bare
     * PROJECTION and wider projections drawn from PROJECTION_MAP; columns with other names are
     * ignored.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        String[] colNames = rowSet.getColumnNames();
        for (String name : colNames) {
            // Names are matched exactly, so a column returned under its qualified name, such as
            // "events._id", sets nothing; the "AS" aliases in PROJECTION_MAP keep the plain names.
            if (name.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (name.equals(COL_TRACK_ID)) {
                this.trackId = rowSet.getLong(COL_TRACK_ID);
            } else if (name.equals(COL_START)) {
                this.start = rowSet.getString(COL_START);
            } else if (name.equals(COL_FINISH)) {
                this.finish = rowSet.getString(COL_FINISH);
            } else if (name.equals(COL_LOCATION_ID)) {
                this.locationId = rowSet.getLong(COL_LOCATION_ID);
            } else if (name.equals(COL_LOCATION)) {
                this.location = rowSet.getString(COL_LOCATION);
            } else if (name.equals(COL_HASH_TAGS)) {
                this.hashTags = rowSet.getString(COL_HASH_TAGS);
            } else if (name.equals(COL_PARENT_ID)) {
                this.parentId = rowSet.getLong(COL_PARENT_ID);
            } else if (name.equals(COL_IS_MEETING)) {
                this.isMeeting = rowSet.getInt(COL_IS_MEETING);
            } else if (name.equals(COL_MEETING_STATE)) {
                this.meetingState = rowSet.getString(COL_MEETING_STATE);
            } else if (name.equals(COL_ATTENDEE_STATE)) {
                this.attendeeState = rowSet.getString(COL_ATTENDEE_STATE);
            } else if (name.equals(A_COL_TITLE)) {
                this.title = rowSet.getString(A_COL_TITLE);
            } else if (name.equals(A_COL_CONTENT)) {
                this.content = rowSet.getString(A_COL_CONTENT);
            } else if (name.equals(A_COL_ICON_URI)) {
                this.iconUri = rowSet.getString(A_COL_ICON_URI);
            } else if (name.equals(A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(A_COL_UPDATED_ON);
            } else if (name.equals(A_COL_IS_MY_EVENT)) {
                // Only an exact 1 becomes true; these are the 0 or 1 values made by the CASE
                // expressions in PROJECTION_MAP.
                this.isMyEvent = rowSet.getInt(A_COL_IS_MY_EVENT) == 1;
            } else if (name.equals(A_COL_CHECKED_IN)) {
                this.checkedIn = rowSet.getInt(A_COL_CHECKED_IN) == 1;
            } else if (name.equals(A_COL_HAS_COLLATERAL)) {
                this.hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
            } else if (name.equals(A_COL_TRACK)) {
                this.track = rowSet.getString(A_COL_TRACK);
            } else if (name.equals(A_COL_TRACK_COLOR)) {
                this.trackColor = rowSet.getString(A_COL_TRACK_COLOR);
            } else if (name.equals(A_COL_MAP_ID)) {
                // map_id comes from features, so it is read like any other long once the query
                // selects it.
                this.mapId = rowSet.getLong(A_COL_MAP_ID);
            } else if (name.equals(A_COL_SPEAKER_NAMES)) {
                // Holds the raw text built by the speaker subquery, entries joined by "<->", which
                // is left for the caller to split.
                this.speakerNames = rowSet.getString(A_COL_SPEAKER_NAMES);
            } else if (name.equals(A_COL_PENDING_ACTIONS)) {
                this.pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
            }
        }
    }
}
