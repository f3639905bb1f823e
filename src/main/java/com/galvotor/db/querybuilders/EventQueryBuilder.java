/*
 * Builds queries over the events table on top of the item query logic it inherits. readParams
 * applies the inherited parameters first, then simple column filters, then optional role joins for
 * poster and speaker, and last one query-type routine chosen by an integer code. Most query-type
 * routines start from readQueryTypeEvents, which joins items, my_items and several lookup tables,
 * and then add time windows, a my_items requirement or attendee_state exclusions. The
 * pending-surveys routine builds its own smaller set of joins.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Event;

import java.util.Map;

public class EventQueryBuilder extends ItemQueryBuilder {

    /**
     * Codes returned by getQueryType that select a routine in readQueryType; the switch does not
     * follow numeric order, and any other code adds nothing.
     */
    public static final int QUERY_TYPE_SESSIONS = 1;
    public static final int QUERY_TYPE_PARENT_SESSIONS = 2;
    public static final int QUERY_TYPE_UPCOMING_SESSIONS = 3;
    public static final int QUERY_TYPE_UPCOMING_PARENT_SESSIONS = 4;
    public static final int QUERY_TYPE_UPCOMING_SCHEDULE = 5;
    public static final int QUERY_TYPE_MEETINGS = 6;
    public static final int QUERY_TYPE_SCHEDULE = 7;
    public static final int QUERY_TYPE_MY_SESSIONS = 8;
    public static final int QUERY_TYPE_UPCOMING_MEETINGS = 9;
    public static final int QUERY_TYPE_EVENTS = 10;
    public static final int QUERY_TYPE_PAST_SCHEDULE = 11;
    public static final int QUERY_TYPE_PARENT_EVENT = 12;
    public static final int QUERY_TYPE_PENDING_SURVEYS = 13;
    public static final int QUERY_TYPE_FUTURE_SCHEDULE = 14;

    public static final String START_DATE_PARAM = "start_date";
    public static final String PARENT_ID_PARAM = "parent_id";
    public static final String CHILD_ID_PARAM = "child_id";
    public static final String TIMEZONE_OFFSET_PARAM = "timezone_offset";
    public static final String TRACK_ID_PARAM = "track_id";
    public static final String SPEAKER_USER_ID_PARAM = "speaker_user_id";
    public static final String POSTER_ID_PARAM = "poster_id";

    /**
     * Column names for session lists: timing and place, track, my_items membership, content,
     * meeting state and related flags.
     */
    public static final String[] SESSIONS_PROJECTION = {
            "_id",
            "title",
            "track_id",
            "start",
            "finish",
            "map_id",
            "location_id",
            "location",

            "track",

            "is_my_event",

            "icon_uri",
            "content",
            "hash_tags",

            "is_meeting",
            "attendee_state",
            "parent_id",

            "track_color",
            "meeting_state",
            "speaker_names",
            "pending_actions",
            "checked_in",
            "has_collateral"
    };

    /**
     * A shorter column list with core timing, location and content fields, and no track, speaker
     * or collateral columns.
     */
    public static final String[] SIMPLE_EVENT_PROJECTION = {
            "_id",
            "title",
            "start",
            "finish",
            "location_id",
            "location",
            "content",
            "parent_id",
            "hash_tags",
            "meeting_state",
            "pending_actions"
    };

    public EventQueryBuilder(String[] projection, Map<String, Object> params) {
        super("events", Event.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        // Inherited parameter handling runs before any events-specific condition is added.
        super.readParams();
        // readQueryType runs last; conditions from readPosterId and readSpeakerUserId
        // reference events only, so they do not depend on its joins.
        readId();
        readTrackId();
        readStartDate();
        readParentId();
        readPosterId();
        readSpeakerUserId();
        readQueryType();
    }

    public void readId() {
        String value = getQueryParameter("id");
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("events._id = ?", value);
        }
    }

    public void readTrackId() {
        String value = this.getQueryParameter(TRACK_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("events.track_id = ?", value);
        }
    }

    public void readStartDate() {
        String value = getQueryParameter(START_DATE_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // The offset is read only when a start date is given and is passed as an SQLite date
            // modifier. For example, an offset of +3 hours yields date(events.start, '+3 hours') =
            // ?, so the shifted calendar day is compared with the bound start date.
            String timezoneOffset = getQueryParameter(TIMEZONE_OFFSET_PARAM);
            // the offset is placed inside a SQL string literal, so quotes are doubled
            String escapedOffset = timezoneOffset == null ? null : timezoneOffset.replace("'", "''");
            // A null offset leaves events.start unshifted.
            String dateExpression = escapedOffset == null ? "date(events.start)" : "date" + "(events.start, '" + escapedOffset + "')";
            mSqlBuilder.where(dateExpression + " = ?", value);
        }
    }

    public void readParentId() {
        String value = getQueryParameter(PARENT_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("events.parent_id = ?", value);
        }
    }

    public void readPosterId() {
        String value = getQueryParameter(POSTER_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Links an item_roles row to this event as its target, using fixed source type, role
            // and target type constants; the poster id is matched against the role's source_id.
            final String posterRolesJoinCondition =
                    "pe_ir.source_type_id = 7 AND " +
                    "pe_ir.role_id = 8000 AND " +
                    "pe_ir.target_id = events._id AND " +
                    "pe_ir.target_type_id = 4";

            // References events directly, so no query type join is needed.
            mSqlBuilder.joins("JOIN item_roles AS pe_ir ON " + posterRolesJoinCondition);
            mSqlBuilder.where("pe_ir.source_id = ?", value);
        }
    }

    public void readSpeakerUserId() {
        String speakerUserId = this.getQueryParameter(SPEAKER_USER_ID_PARAM);
        if (!StringUtils.isEmpty(speakerUserId)) {
            // Speaker roles run the other way from poster roles: the event is the source, and the
            // speaker user is the target_id compared below.
            final String itemRolesEventSpeakerJoinCondition =
                    "es_ir.source_id = events._id AND " +
                    "es_ir.source_type_id = 4 AND " +
                    "es_ir.role_id = 4001 AND " +
                    "es_ir.target_type_id = 2";

            // An inner join, so events without a matching speaker role drop out, and each matching
            // role row produces its own result row.
            mSqlBuilder.joins("JOIN item_roles AS es_ir ON " + itemRolesEventSpeakerJoinCondition);
            mSqlBuilder.where("es_ir.target_id = ?", speakerUserId);
        }
    }

    @Override
    public void readTerms() {
        // Replaces the inherited term search. The condition reads items.search_value, and in this
        // class items is joined only by readQueryTypeEvents and readQueryTypePendingSurveys.
        String terms = this.getQueryParameter("terms");

        if (!StringUtils.isEmpty(terms)) {
            // Collects ids of events that have a 4001 role whose linked item's search_value
            // matches the term, so a term that matches only the linked item still selects the
            // event.
            String speakerSubQuery =
                    "(SELECT speaker_events._id " +
                    "FROM events AS speaker_events " +
                    "JOIN item_roles AS event_speaker_item_roles ON " +
                    "event_speaker_item_roles.source_id = speaker_events._id AND " +
                    "event_speaker_item_roles.source_type_id = 4 AND " +
                    "event_speaker_item_roles.role_id = 4001 " +
                    "JOIN items AS event_speaker_items ON " +
                    "event_speaker_items.z_id = event_speaker_item_roles.target_id AND " +
                    "event_speaker_items.z_type_id = event_speaker_item_roles.target_type_id " +
                    "WHERE LOWER(event_speaker_items.search_value) LIKE LOWER(?)" +
                    ")";

            final String selection =
                    "LOWER(items.search_value) LIKE LOWER(?) OR " +
                    "events._id IN " + speakerSubQuery;

            // Both placeholders receive the same wrapped term; for example, keynote binds
            // %keynote% twice. LOWER on both sides makes the match case-insensitive, and % or _ in
            // the term still act as LIKE wildcards.
            mSqlBuilder.where(selection, "%" + terms + "%", "%" + terms + "%");
        }
    }

    public void readQueryType() {
        int queryType = this.getQueryType();

        // -1 means no query type was given; a code not listed falls through the switch without
        // adding joins or conditions.
        if (queryType != -1) {
            switch (queryType) {
                case QUERY_TYPE_SESSIONS:
                    readQueryTypeSessions();
                    break;
                case QUERY_TYPE_PARENT_SESSIONS:
                    readQueryTypeParentSessions();
                    break;
                case QUERY_TYPE_UPCOMING_SESSIONS:
                    readQueryTypeUpcomingSessions();
                    break;
                case QUERY_TYPE_UPCOMING_PARENT_SESSIONS:
                    readQueryTypeUpcomingParentSessions();
                    break;
                case QUERY_TYPE_UPCOMING_SCHEDULE:
                    readQueryTypeUpcomingSchedule();
                    break;
                case QUERY_TYPE_MEETINGS:
                    readQueryTypeMeetings();
                    break;
                case QUERY_TYPE_UPCOMING_MEETINGS:
                    readQueryTypeUpcomingMeetings();
                    break;
                case QUERY_TYPE_SCHEDULE:
                    readQueryTypeSchedule();
                    break;
                case QUERY_TYPE_MY_SESSIONS:
                    readQueryTypeMySessions();
                    break;
                case QUERY_TYPE_EVENTS:
                    readQueryTypeEvents();
                    break;
                case QUERY_TYPE_PAST_SCHEDULE:
                    readQueryTypePastSchedule();
                    break;
                case QUERY_TYPE_FUTURE_SCHEDULE:
                    readQueryTypeFutureSchedule();
                    break;
                case QUERY_TYPE_PARENT_EVENT:
                    readQueryTypeParentEvent();
                    break;
                case QUERY_TYPE_PENDING_SURVEYS:
                    readQueryTypePendingSurveys();
                    break;
            }
        }
    }

    public void readQueryTypeEvents() {
        // The event's items row is required. The remaining joins are outer, so events without
        // my_items, collateral, track, location feature or check-in rows are kept, with NULL in
        // those columns.
        final String itemsJoinCondition = "items.z_id = events._id AND items.z_type_id = 4";
        mSqlBuilder.joins("JOIN items ON " + itemsJoinCondition);

        final String myItemsJoinCondition = "my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id";
        // Kept outer so routines can choose: adding my_items.z_id IS NOT NULL keeps only events
        // with a my_items row, while plain event lists keep all events.
        mSqlBuilder.joins("LEFT OUTER JOIN my_items ON " + myItemsJoinCondition);

        final String collateralOwnersJoinCondition = "collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id";
        mSqlBuilder.joins("LEFT OUTER JOIN collateral_owners ON " + collateralOwnersJoinCondition);

        final String joinCondition = "events.track_id = tracks._id";
        mSqlBuilder.joins("LEFT OUTER JOIN tracks ON " + joinCondition);

        final String style = "features._id = events.location_id";
        mSqlBuilder.joins("LEFT OUTER JOIN features ON " + style);

        final String checkInJoinCondition = "check_ins.location_id = items.z_id AND check_ins.location_type_id = items.z_type_id";
        mSqlBuilder.joins("LEFT OUTER JOIN check_ins ON " + checkInJoinCondition);

        this.joinGroupedActions();
    }

    public void readQueryTypeParentEvent() {
        // Reuses the full event join set, so the parent row gets the same columns as other event
        // lists.
        readQueryTypeEvents();

        // Self-join: the outer events row is the one whose _id equals the child's parent_id, so
        // the result is the parent of the event given by child_id.
        final String join = "events AS child_events ON child_events.parent_id = events._id";
        mSqlBuilder.joins("JOIN " + join);

        mSqlBuilder.where("child_events._id = ?", getQueryParameter(CHILD_ID_PARAM));
    }

    public void readQueryTypeSessions() {
        readQueryTypeEvents();
        // != also excludes rows where is_meeting is NULL, because a comparison with NULL is not
        // true.
        mSqlBuilder.where("events.is_meeting != 1");
    }

    public void readQueryTypeMySessions() {
        readQueryTypeSessions();
        // Builds on sessions, so the result is non-meeting events that also have a my_items row.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
    }

    public void readQueryTypeMeetings() {
        readQueryTypeEvents();
        // Turns the outer my_items join into a requirement, keeping only meetings that have a
        // my_items row.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
        mSqlBuilder.where("events.is_meeting = 1");
        // A NULL attendee_state also fails this comparison, so such meetings are left out.
        mSqlBuilder.where("events.attendee_state != ?", "cancelled");
    }

    public void readQueryTypeUpcomingMeetings() {
        readQueryTypeMeetings();
        // Ten-minute grace period: a meeting that began 5 minutes ago still passes, and one that
        // began 15 minutes ago does not.
        mSqlBuilder.where("datetime(events.start)" + " > " + "datetime('now', '-10 minutes')");
        // Adds declined and pending to the cancelled exclusion already applied by
        // readQueryTypeMeetings.
        mSqlBuilder.where("events.attendee_state != ? AND " +
                "events.attendee_state != ?", "declined", "pending");
    }

    public void readQueryTypeParentSessions() {
        readQueryTypeEvents();
        // Only events stored with parent_id 0 are kept; events with a parent are left out.
        mSqlBuilder.where("events.parent_id = 0");
    }

    public void readQueryTypeUpcomingSessions() {
        readQueryTypeSessions();
        // The same ten-minute grace period on start time as for upcoming meetings, applied here to
        // non-meeting sessions.
        mSqlBuilder.where("datetime(events.start)" + " > datetime('now', '-10 minutes')");
    }

    public void readQueryTypeUpcomingParentSessions() {
        readQueryTypeParentSessions();
        mSqlBuilder.where("datetime(events.start)" + " > datetime('now', '-10 minutes')");
    }

    public void readQueryTypeUpcomingSchedule() {
        readQueryTypeEvents();
        // Compared by start, so an event that has been under way for more than ten minutes drops
        // out even before it finishes, unlike the future schedule, which compares finish.
        mSqlBuilder.where("datetime(events.start)" + " > datetime('now', '-10 minutes')");
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
        // The IS NULL branch keeps events with no attendee_state, which the != tests alone would
        // reject.
        mSqlBuilder.where("(" +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ?" +
                ") OR " +
                "(" +
                "events.attendee_state IS NULL" +
                ")", "declined", "pending", "cancelled");
    }

    public void readQueryTypeFutureSchedule() {
        readQueryTypeEvents();
        // Compares finish rather than start, so an event in progress stays listed until it ends.
        mSqlBuilder.where("datetime(events.finish)" + " > datetime('now')");
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
        mSqlBuilder.where("(" +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ?" +
                ") OR " +
                "(" +
                "events.attendee_state IS NULL" +
                ")", "declined", "pending", "cancelled");
    }

    public void readQueryTypePastSchedule() {
        readQueryTypeEvents();
        // The reverse of the future schedule: only events whose finish time has already passed.
        mSqlBuilder.where("datetime(events.finish)" + " < datetime('now')");
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
        mSqlBuilder.where("(" +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ?" +
                ") OR " +
                "(" +
                "events.attendee_state IS NULL" +
                ")", "declined", "pending", "cancelled");
    }

    public void readQueryTypeSchedule() {
        readQueryTypeEvents();
        // No time window and no attendee_state check: every event with a my_items row.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
    }

    public void readQueryTypePendingSurveys() {
        // Builds its own joins instead of calling readQueryTypeEvents, so tracks, features,
        // check_ins, collateral_owners and the grouped actions are absent here.
        final String itemsJoinCondition = "items.z_id = events._id AND items.z_type_id = 4";
        mSqlBuilder.joins("JOIN items ON " + itemsJoinCondition);

        final String myItemsJoinCondition = "my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id";
        mSqlBuilder.joins("LEFT OUTER JOIN my_items ON " + myItemsJoinCondition);

        // Inner join: events whose survey_id has no surveys row are excluded.
        mSqlBuilder.joins("JOIN surveys ON surveys._id = events.survey_id");

        final String surveyResponsesJoinCondition = "survey_responses.survey_target_id = events.survey_target_id";
        // This outer join, paired with survey_responses._id IS NULL below, keeps only events with
        // no response for their survey target.
        mSqlBuilder.joins("LEFT OUTER JOIN survey_responses ON " + surveyResponsesJoinCondition);

        mSqlBuilder.where("survey_responses._id IS NULL");
        // Only events whose finish time has passed qualify.
        mSqlBuilder.where("datetime(events.finish)" + " < datetime('now')");
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
        mSqlBuilder.where("(" +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ? AND " +
                "events.attendee_state != ?" +
                ") OR " +
                "(" +
                "events.attendee_state IS NULL" +
                ")", "declined", "pending", "cancelled");
    }

    @Override
    public String[] getDefaultProjection() {
        return Event.PROJECTION;
    }

}
