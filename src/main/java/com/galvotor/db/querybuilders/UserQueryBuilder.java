/*
 * Builds the users query: the constructor passes the table name, the User projection map and the
 * requested projection to ItemQueryBuilder, and readParams then adds filters to the shared
 * mSqlBuilder. The id and client id filters come first, then the query type from getQueryType()
 * adds the joins, conditions, ordering or raw SQL for one kind of list. Most types start from the
 * attendee joins in readQueryTypeAttendees and narrow them with extra conditions.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.User;

import java.util.Map;

public class UserQueryBuilder extends ItemQueryBuilder {
    public static final int QUERY_TYPE_USER_IDS_FOR_SYNC = 1;
    public static final int QUERY_TYPE_ATTENDEES = 2;
    public static final int QUERY_TYPE_MY_CONTACTS = 3;
    public static final int QUERY_TYPE_DISCOVER_USERS = 4;
    public static final int QUERY_TYPE_EXHIBITOR_CONTACTS = 5;
    public static final int QUERY_TYPE_EXHIBITOR_EMPLOYEES = 6;
    public static final int QUERY_TYPE_SPEAKERS = 7;
    public static final int QUERY_TYPE_LEADS = 8;
    public static final int QUERY_TYPE_RECOMMENDED = 9;
    public static final int QUERY_TYPE_RECOMMENDED_INFO = 10;

    public static final String CLIENT_ID_PARAM = "client_id";
    public static final String EXHIBITOR_ID_PARAM = "exhibitor_id";
    public static final String EVENT_ID_PARAM = "event_id";

    public static final String[] ATTENDEE_LIST_PROJECTION = new String[] {
        "_id", "first_name", "last_name", "position", "organization",
        "exhibitor_id", "is_contact", "full_name", "icon_uri", "city",
        "state", "country_code", "country_name", "pending_actions",
        "has_collateral"
    };
    public static final String[] RECOMMENDATION_PROJECTION = new String[] {
            "_id", "first_name", "last_name", "position", "organization",
            "full_name", "icon_uri", "city", "state", "bio", "recommendation_id",
            "reviewed_state", "reviewed_inverse_state"
    };
    public static final String[] SPEAKER_LIST_PROJECTION = new String[] {
            "_id", "position", "organization", "exhibitor_id", "is_contact",
            "speaker_type", "full_name", "icon_uri", "city", "state",
            "country_code", "pending_actions", "has_collateral"
    };
    public static final String[] LEAD_LIST_PROJECTION = new String[] {
            "_id", "first_name", "last_name", "position", "organization",
            "full_name", "icon_uri", "city", "state", "country_code",
            "country_name", "pending_actions", "lead_email", "lead_phone",
            "lead_full_name", "has_collateral"
    };

    public UserQueryBuilder(String[] projection, Map<String, Object> params) {
        super("users", User.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readClientId();
        readQueryType();
    }

    /**
     * Matches users._id against the id parameter; an empty value adds no condition.
     */
    public void readId() {
        String userId = getQueryParameter("id");

        if (!StringUtils.isEmpty(userId)) {
            mSqlBuilder
                    .where("users._id = ?", userId);
        }
    }

    /**
     * Keeps only users linked to the given client id, through a join on user_client_ids plus a
     * condition on it.
     */
    public void readClientId() {
        String userClientId = getQueryParameter(CLIENT_ID_PARAM);

        if (!StringUtils.isEmpty(userClientId)) {
            mSqlBuilder
                    .joins("JOIN user_client_ids ON user_client_ids.user_id = users._id")
                    .where("user_client_ids.client_id = ?", userClientId);
        }
    }

    /**
     * With no default branch, a type matching no constant leaves the query as the earlier readers
     * built it.
     */
    public void readQueryType() {
        switch(getQueryType()) {
            case QUERY_TYPE_ATTENDEES: readQueryTypeAttendees(); break;
            case QUERY_TYPE_USER_IDS_FOR_SYNC: readQueryTypeUserIdsForSync(); break;
            case QUERY_TYPE_MY_CONTACTS: readQueryTypeMyContacts(); break;
            case QUERY_TYPE_DISCOVER_USERS: readQueryTypeDiscoverUsers(); break;
            case QUERY_TYPE_EXHIBITOR_CONTACTS: readQueryTypeExhibitorContacts(); break;
            case QUERY_TYPE_EXHIBITOR_EMPLOYEES: readQueryTypeExhibitorEmployees(); break;
            case QUERY_TYPE_SPEAKERS: readQueryTypeSpeakers(); break;
            case QUERY_TYPE_LEADS: readQueryTypeLeads(); break;
            case QUERY_TYPE_RECOMMENDED: readQueryTypeRecommended(); break;
            case QUERY_TYPE_RECOMMENDED_INFO: readQueryTypeRecommendedInfo(); break;
        }
    }

    /**
     * The raw query set here makes toSql return only this UNION, so the id and client id
     * conditions added earlier in readParams do not appear in the SQL.
     */
    public void readQueryTypeUserIdsForSync() {
        // ids referenced by messages, message recipients or leads that have no local user row
        mSqlBuilder
                .setRawQuery(
                    "SELECT message_to_items.z_id AS _id" +
                        " FROM message_to_items" +
                        " LEFT OUTER JOIN users ON " +
                            "message_to_items.z_id = users._id" +
                        " WHERE users._id IS NULL AND message_to_items.z_type_id = 2" +
                    " UNION" + // UNION drops duplicate ids, UNION ALL would not
                    " SELECT messages.from_id AS _id" +
                        " FROM messages" +
                        " LEFT OUTER JOIN users ON messages.from_id = users._id" +
                        " WHERE users._id IS NULL AND messages.from_type_id = 2" +
                    " UNION" +
                    " SELECT leads.user_id AS _id" +
                        " FROM leads" +
                        " LEFT OUTER JOIN users ON leads.user_id = users._id" +
                        " WHERE users._id IS NULL"
                );
    }

    public void readQueryTypeAttendees() {
        // DISTINCT collapses the identical rows that the outer joins, such as addresses or
        // exhibitor items matched by organization name, can produce for one user.
        mSqlBuilder.setDistinct(true);
        mSqlBuilder
                .joins("JOIN items ON items.z_id = users._id AND items.z_type_id = 2")
                .joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id")
                .joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id")
                .joins("LEFT OUTER JOIN items AS exhibitor_items ON users.organization = exhibitor_items.display_value AND exhibitor_items.z_type_id = 3")
                .joins("LEFT OUTER JOIN addresses ON addresses.z_id = items.z_id AND addresses.z_type_id = items.z_type_id");
        joinGroupedActions();
    }

    public void readQueryTypeMyContacts() {
        readQueryTypeAttendees();
        // This turns the outer join on my_items into a filter: users with no my_items row get NULL
        // there and are dropped.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
    }

    public void readQueryTypeDiscoverUsers() {
        readQueryTypeAttendees();

        // Expects comma-separated tag names; each becomes a case-insensitive substring match
        // against tags.name.
        String currentUserTags = getQueryParameter("current_user_tag_ids");

        if (!StringUtils.isEmpty(currentUserTags)) {
            String[] tagNames = currentUserTags.split(",");

            // split drops trailing empty strings, so input made only of commas, such as ",,",
            // gives a zero-length array and no tag filter.
            if (tagNames.length != 0) {
                String[] tagPatterns = new String[tagNames.length];
                StringBuilder tagMatchingQuery = new StringBuilder();
                tagMatchingQuery
                        .append("SELECT item_tags.z_id AS z_id ")
                        .append("FROM item_tags ")
                        .append("JOIN tags ON tags._id = item_tags.tag_id ")
                        .append("WHERE item_tags.z_type_id = " + 2 + " AND (");

                // One LIKE placeholder per name keeps the arguments aligned; "ai,iot" ends the
                // subquery with "(LOWER(tags.name) LIKE LOWER(?) OR LOWER(tags.name) LIKE
                // LOWER(?))" and supplies "%ai%" and "%iot%".
                for (int i = 0; i < tagNames.length; i++) {
                    String tagName = tagNames[i];
                    tagMatchingQuery
                            .append("LOWER(tags.name) ")
                            .append("LIKE LOWER(?)");
                    tagPatterns[i] = "%" + tagName + "%";

                    if (i < tagNames.length - 1) tagMatchingQuery.append(" OR ");
                }
                tagMatchingQuery.append(")");

                // The cast passes the patterns as the varargs array itself instead of as a single
                // Object element.
                mSqlBuilder.where("users._id IN (" + tagMatchingQuery.toString() + ")", (Object[]) tagPatterns);

                String currentUserId = getQueryParameter("current_user_id");

                // The current user is excluded only when tag matching ran; its argument follows
                // the tag patterns, matching placeholder order.
                if (!StringUtils.isEmpty(currentUserId)) mSqlBuilder.where("users._id != ?", currentUserId);
            }
        }
    }

    public void readQueryTypeExhibitorContacts() {
        readQueryTypeAttendees();
        String exhibitorId = getQueryParameter(EXHIBITOR_ID_PARAM);
        mSqlBuilder
                .joins("JOIN item_roles AS ec_ir ON ec_ir.target_id = users._id AND ec_ir.target_type_id = 2")
                .where("ec_ir.source_id = ? AND ec_ir.source_type_id = ? AND ec_ir.role_id = ?", exhibitorId, 3, 3001);
    }

    public void readQueryTypeExhibitorEmployees() {
        readQueryTypeAttendees();
        String exhibitorId = getQueryParameter(EXHIBITOR_ID_PARAM);
        // Depends on the attendee join that links exhibitor_items by organization name, so only
        // users whose organization text equals that exhibitor's display value match.
        mSqlBuilder
                .where("exhibitor_items.z_id IS NOT NULL AND exhibitor_items.z_id = ?", exhibitorId);
    }

    public void readQueryTypeSpeakers() {
        readQueryTypeAttendees();
        String eventId = getQueryParameter(EVENT_ID_PARAM);
        // The speaker role condition always applies; the event restriction below is added only
        // when an event id is given.
        mSqlBuilder
                .joins("JOIN item_roles AS es_ir ON es_ir.target_id = users._id AND es_ir.target_type_id = 2")
                .where("es_ir.role_id = ?", 4001);
        if (!StringUtils.isEmpty(eventId)) {
            mSqlBuilder.where("es_ir.source_id = ? AND es_ir.source_type_id = ?", eventId, 4);
        }
    }

    public void readQueryTypeLeads() {
        // Unlike the attendee-based types, this builds its own join set: every row must have a
        // leads row, and there are no my_items or exhibitor_items joins.
        mSqlBuilder.setDistinct(true);
        mSqlBuilder
                .joins("JOIN leads ON leads.user_id = users._id")
                .joins("JOIN items ON items.z_id = users._id AND items.z_type_id = 2")
                .joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id")
                .joins("LEFT OUTER JOIN addresses ON addresses.z_id = items.z_id AND addresses.z_type_id = items.z_type_id");
        String exhibitorId = getQueryParameter("current_exhibitor_id");
        // Without current_exhibitor_id, leads of all exhibitors are listed.
        if (!StringUtils.isEmpty(exhibitorId)) mSqlBuilder.where("leads.exhibitor_id = ?", exhibitorId);
        joinGroupedActions();
    }

    public void readQueryTypeRecommended() {
        readQueryTypeAttendees();
        mSqlBuilder
                .joins("JOIN recommendations ON recommendations.target_id = items.z_id AND recommendations.target_type_id = items.z_type_id");
        mSqlBuilder
                .joins("LEFT OUTER JOIN actions ON actions.target_id = items.z_id AND actions.target_type_id = items.z_type_id");
        // Requiring actions.action_type IS NULL after the outer join keeps users with no matching
        // actions row, or whose matching action_type is null.
        mSqlBuilder
                .where("(recommendations.reviewed_state = ? OR recommendations.reviewed_state = ?) AND (actions.action_type IS NULL)", "unreviewed", "reviewed");
        // Sorting reviewed_state DESC puts "unreviewed" before "reviewed", since 'u' sorts after
        // 'r'; names then sort without regard to case through UPPER.
        mSqlBuilder.order("recommendations.reviewed_state DESC, UPPER(users.first_name) ASC, UPPER(users.last_name) ASC");
    }

    public void readQueryTypeRecommendedInfo() {
        readQueryTypeAttendees();
        mSqlBuilder
                .joins("JOIN recommendations ON recommendations.target_id = items.z_id AND recommendations.target_type_id = items.z_type_id");
        // The condition has no parentheses of its own, but Builder.where wraps it, so its OR stays
        // apart from other conditions joined with AND.
        mSqlBuilder
                .where("recommendations.reviewed_state = ? OR recommendations.reviewed_state = ?", "unreviewed", "reviewed");
        mSqlBuilder.order("recommendations.reviewed_state DESC, UPPER(users.first_name) ASC, UPPER(users.last_name) ASC");
    }

    @Override
    public String[] getDefaultProjection() {
        return User.PROJECTION;
    }
}
