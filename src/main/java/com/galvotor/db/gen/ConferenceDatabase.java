/*
 * Defines the full SQLite schema of the "conference" database as plain SQL strings, built once in
 * the class's static initializer. Each table adds a CREATE, a DROP TABLE IF EXISTS and a DELETE
 * FROM, one to each list. Each of the four views adds only a CREATE and a DROP VIEW IF EXISTS. The
 * three lists therefore follow the same order of addition, with 52 create and 52 drop statements
 * but only 48 delete statements. No FOREIGN KEY clauses appear; many tables refer to other records
 * by an id plus a type id pair, and the views join on those pairs.
 */
package com.galvotor.db.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, and all of its state lives in the three lists below. Java runs the
 * static block during class initialization, so the lists are filled before any code can read them.
 */
public class ConferenceDatabase {
    /**
     * Identifier string for this schema, exposed alongside VERSION; none of the SQL statements
     * below refers to either value.
     */
    public static final String ID = "conference";
    public static final int VERSION = 1225;

    /**
     * Table and view definitions. Every view is added after all the tables it reads. This list and
     * the two below are ordinary mutable ArrayLists shared by every caller.
     */
    public static final List<String> CREATE_STATEMENTS = new ArrayList<>();
    /**
     * Row-clearing statements, for tables only. Views hold no rows of their own, so clearing the
     * tables empties them as well. Tables and views stay defined.
     */
    public static final List<String> DELETE_STATEMENTS = new ArrayList<>();
    /**
     * Removal statements for every table and view, in the same order as CREATE_STATEMENTS. IF
     * EXISTS lets each one run against a database where the object is already gone or was never
     * created.
     */
    public static final List<String> DROP_STATEMENTS = new ArrayList<>();

    static {
        // Both the from side and the target side are stored as an id plus a type id pair.
        // sync_state_id becomes 1 when an insert leaves it out, and grouped_actions reports it for
        // each action.
        CREATE_STATEMENTS.add("CREATE TABLE actions (_id INTEGER PRIMARY KEY AUTOINCREMENT, action_type TEXT NOT NULL, conference_id INTEGER, from_id INTEGER NOT NULL, from_type_id INTEGER NOT NULL, target_id INTEGER NOT NULL, target_type_id INTEGER NOT NULL, action_time TEXT NOT NULL, source TEXT, sync_state_id INTEGER NOT NULL DEFAULT 1, error TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS actions;");
        // DELETE keeps the AUTOINCREMENT counter stored in sqlite_sequence. After clearing, new
        // _id values continue above the highest one ever assigned instead of restarting at 1.
        DELETE_STATEMENTS.add("DELETE FROM actions;");
        // Produces one row per distinct from/target pair. action_types joins each action as
        // "<action_type> - <sync_state_id>" with group_concat's default comma separator, in no
        // guaranteed order. Example: actions 'a' with state 1 and 'b' with state 2 for the same
        // pair give one row whose action_types is "a - 1,b - 2". Both columns are NOT NULL, so no
        // entry is lost to a NULL concatenation.
        CREATE_STATEMENTS.add("CREATE VIEW grouped_actions AS " +
    "    SELECT actions.from_id AS from_id, actions.from_type_id AS from_type_id, actions.target_id AS target_id, actions.target_type_id AS target_type_id, "+
    "      group_concat(actions.action_type || ' - ' || actions.sync_state_id) AS action_types " +
    "FROM actions "+
    "    GROUP BY actions.from_id, actions.from_type_id, actions.target_id, actions.target_type_id ;");
        DROP_STATEMENTS.add("DROP VIEW IF EXISTS grouped_actions;");
        // The composite primary key stores each tag_id and item_key_id pair at most once. Under
        // SQLite's default ABORT conflict handling, inserting the same pair again fails. The other
        // link tables keyed on all their columns follow the same rule.
        CREATE_STATEMENTS.add("CREATE TABLE account_tags (tag_id INTEGER NOT NULL, item_key_id INTEGER NOT NULL, PRIMARY KEY(tag_id, item_key_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS account_tags;");
        DELETE_STATEMENTS.add("DELETE FROM account_tags;");
        CREATE_STATEMENTS.add("CREATE TABLE check_ins (_id INTEGER PRIMARY KEY AUTOINCREMENT, location_id INTEGER NOT NULL, location_type_id INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS check_ins;");
        DELETE_STATEMENTS.add("DELETE FROM check_ins;");
        // parent_id is nullable. A row with it set points at another post, and post_counts counts
        // those rows per parent.
        CREATE_STATEMENTS.add("CREATE TABLE posts (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, creator_id INTEGER NOT NULL, creator_type_id INTEGER NOT NULL, owner_id INTEGER NOT NULL, owner_type_id INTEGER NOT NULL, owner_display_value TEXT, owner_icon_uri TEXT, owner_uri TEXT, about_id INTEGER NOT NULL, about_type_id INTEGER NOT NULL, like_count INTEGER NOT NULL, image_uri TEXT, parent_id INTEGER);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS posts;");
        DELETE_STATEMENTS.add("DELETE FROM posts;");
        // Counts child posts per parent. A post with no children gets no row at all rather than a
        // zero. Example: rows 7 and 8, both with parent_id 3, yield post_id 3 with comment_count
        // 2.
        CREATE_STATEMENTS.add("CREATE VIEW post_counts AS SELECT posts.parent_id AS post_id, count(*) AS comment_count FROM posts WHERE parent_id IS NOT NULL GROUP BY posts.parent_id;");
        DROP_STATEMENTS.add("DROP VIEW IF EXISTS post_counts;");
        // owner_id and owner_type_id may be NULL, so a collateral row can exist without an owner
        // pair.
        CREATE_STATEMENTS.add("CREATE TABLE collateral (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER, owner_type_id INTEGER, name TEXT NOT NULL, media_type TEXT, mime_type TEXT, uri TEXT, value TEXT NOT NULL, thumbnail TEXT, meta_json TEXT, type TEXT NOT NULL, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS collateral;");
        DELETE_STATEMENTS.add("DELETE FROM collateral;");
        // Returns one row per distinct owner pair, renamed to z_id and z_type_id to match the
        // other pair columns. GROUP BY treats NULLs as equal, so all ownerless rows collapse into
        // a single NULL/NULL row.
        CREATE_STATEMENTS.add("CREATE VIEW collateral_owners AS SELECT DISTINCT collateral.owner_id AS z_id, collateral.owner_type_id AS z_type_id FROM collateral GROUP BY collateral.owner_id, collateral.owner_type_id;");
        DROP_STATEMENTS.add("DROP VIEW IF EXISTS collateral_owners;");
        CREATE_STATEMENTS.add("CREATE TABLE poster_groups (poster_id INTEGER NOT NULL, group_id INTEGER NOT NULL, PRIMARY KEY(poster_id, group_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS poster_groups;");
        DELETE_STATEMENTS.add("DELETE FROM poster_groups;");
        CREATE_STATEMENTS.add("CREATE TABLE posters (_id INTEGER PRIMARY KEY AUTOINCREMENT, institution TEXT, group_names TEXT, location_id INTEGER, location TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS posters;");
        DELETE_STATEMENTS.add("DELETE FROM posters;");
        CREATE_STATEMENTS.add("CREATE TABLE meeting_time_slots (_id INTEGER PRIMARY KEY AUTOINCREMENT, start TEXT NOT NULL, finish TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS meeting_time_slots;");
        DELETE_STATEMENTS.add("DELETE FROM meeting_time_slots;");
        CREATE_STATEMENTS.add("CREATE TABLE unavailable_time_slots (_id INTEGER PRIMARY KEY AUTOINCREMENT, start TEXT NOT NULL, finish TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS unavailable_time_slots;");
        DELETE_STATEMENTS.add("DELETE FROM unavailable_time_slots;");
        // start and finish are TEXT. pending_survey_targets passes finish through SQLite
        // datetime(); a value it cannot parse gives NULL, and that event is then dropped from the
        // view. attendee_state is also filtered there.
        CREATE_STATEMENTS.add("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER, start TEXT NOT NULL, finish TEXT NOT NULL, location_id INTEGER, location TEXT, hash_tags TEXT, parent_id INTEGER, is_meeting INTEGER NOT NULL, meeting_state TEXT, attendee_state TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS events;");
        DELETE_STATEMENTS.add("DELETE FROM events;");
        CREATE_STATEMENTS.add("CREATE TABLE features (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data_source_id INTEGER, map_id INTEGER);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS features;");
        DELETE_STATEMENTS.add("DELETE FROM features;");
        CREATE_STATEMENTS.add("CREATE TABLE leaderboard (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, points INTEGER NOT NULL, rank INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS leaderboard;");
        DELETE_STATEMENTS.add("DELETE FROM leaderboard;");
        CREATE_STATEMENTS.add("CREATE TABLE leads (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, exhibitor_id INTEGER NOT NULL, first_name TEXT NOT NULL, last_name TEXT NOT NULL, email TEXT, phone TEXT, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS leads;");
        DELETE_STATEMENTS.add("DELETE FROM leads;");
        CREATE_STATEMENTS.add("CREATE TABLE maps (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, facet TEXT, json TEXT, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS maps;");
        DELETE_STATEMENTS.add("DELETE FROM maps;");
        // SQLite gives BOOLEAN columns numeric affinity, so a 0 or 1 written here is stored as an
        // integer.
        CREATE_STATEMENTS.add("CREATE TABLE menu_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, action_type TEXT NOT NULL, label TEXT NOT NULL, i18n_key TEXT NOT NULL, level INTEGER NOT NULL, menu_id INTEGER NOT NULL, authentication_required BOOLEAN NOT NULL, parameters_json TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS menu_items;");
        DELETE_STATEMENTS.add("DELETE FROM menu_items;");
        CREATE_STATEMENTS.add("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, from_id INTEGER NOT NULL, from_type_id INTEGER NOT NULL, state_id INTEGER NOT NULL, sync_state TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS messages;");
        DELETE_STATEMENTS.add("DELETE FROM messages;");
        CREATE_STATEMENTS.add("CREATE TABLE message_to_items (message_id INTEGER NOT NULL, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, PRIMARY KEY (message_id, z_id, z_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS message_to_items;");
        DELETE_STATEMENTS.add("DELETE FROM message_to_items;");
        CREATE_STATEMENTS.add("CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, notification_type TEXT NOT NULL, target_ids_json TEXT, action_type TEXT NOT NULL, action_time TEXT NOT NULL, source TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS notifications;");
        DELETE_STATEMENTS.add("DELETE FROM notifications;");
        CREATE_STATEMENTS.add("CREATE TABLE sponsorships (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, position INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS sponsorships;");
        DELETE_STATEMENTS.add("DELETE FROM sponsorships;");
        CREATE_STATEMENTS.add("CREATE TABLE sync_results (_id INTEGER PRIMARY KEY AUTOINCREMENT, sync_type TEXT NOT NULL, args_json TEXT, download_count INTEGER, start TEXT NOT NULL, finish TEXT NOT NULL, last_updated_record_time TEXT, exception TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS sync_results;");
        DELETE_STATEMENTS.add("DELETE FROM sync_results;");
        CREATE_STATEMENTS.add("CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS tags;");
        DELETE_STATEMENTS.add("DELETE FROM tags;");
        CREATE_STATEMENTS.add("CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT NULL, name TEXT NOT NULL, label TEXT, color TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS tracks;");
        DELETE_STATEMENTS.add("DELETE FROM tracks;");
        CREATE_STATEMENTS.add("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT NULL, name TEXT NOT NULL, color TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS groups;");
        DELETE_STATEMENTS.add("DELETE FROM groups;");
        CREATE_STATEMENTS.add("CREATE TABLE ui_sections (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, type TEXT NOT NULL, position INTEGER NOT NULL, site_id INTEGER NOT NULL, parent_id INTEGER, parameters_json TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS ui_sections;");
        DELETE_STATEMENTS.add("DELETE FROM ui_sections;");
        CREATE_STATEMENTS.add("CREATE TABLE user_client_ids (user_id INTEGER NOT NULL, client_id TEXT NOT NULL, PRIMARY KEY(user_id, client_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS user_client_ids;");
        DELETE_STATEMENTS.add("DELETE FROM user_client_ids;");
        CREATE_STATEMENTS.add("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, first_name TEXT NOT NULL, last_name TEXT NOT NULL, suffix TEXT, salutation TEXT, position TEXT, organization TEXT, current_state TEXT, membership_role_id INTEGER, json TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS users;");
        DELETE_STATEMENTS.add("DELETE FROM users;");
        // uri is UNIQUE, so a plain insert of a second entry with the same uri fails. A
        // REPLACE-style insert would instead delete the older row first.
        CREATE_STATEMENTS.add("CREATE TABLE feed_entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL UNIQUE, title TEXT NOT NULL, published TEXT NOT NULL, summary TEXT, content TEXT, stylesheet TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS feed_entries;");
        DELETE_STATEMENTS.add("DELETE FROM feed_entries;");
        // The UNIQUE constraint on the about pair allows at most one note per referenced item.
        CREATE_STATEMENTS.add("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, updated_on TEXT NOT NULL, content TEXT, about_id INTEGER NOT NULL, about_type_id INTEGER NOT NULL, UNIQUE(about_id, about_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS notes;");
        DELETE_STATEMENTS.add("DELETE FROM notes;");
        CREATE_STATEMENTS.add("CREATE TABLE booths (_id INTEGER PRIMARY KEY AUTOINCREMENT, feature_id INTEGER NOT NULL, exhibitor_id INTEGER NOT NULL, booth_name TEXT NOT NULL, building_name TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS booths;");
        DELETE_STATEMENTS.add("DELETE FROM booths;");
        // role_id is part of the key, so the same source and target pair can hold several roles
        // but each role only once.
        CREATE_STATEMENTS.add("CREATE TABLE item_roles (source_id INTEGER NOT NULL, source_type_id INTEGER NOT NULL, role_id INTEGER NOT NULL, info TEXT, target_id INTEGER NOT NULL, target_type_id INTEGER NOT NULL, PRIMARY KEY(source_id, source_type_id, role_id, target_id, target_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS item_roles;");
        DELETE_STATEMENTS.add("DELETE FROM item_roles;");
        CREATE_STATEMENTS.add("CREATE TABLE exhibitors (_id INTEGER PRIMARY KEY AUTOINCREMENT, booth TEXT, sponsorship_id INTEGER, sponsor INTEGER NOT NULL, exhibitor INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS exhibitors;");
        DELETE_STATEMENTS.add("DELETE FROM exhibitors;");
        CREATE_STATEMENTS.add("CREATE TABLE ems_states (exhibitor_id INTEGER NOT NULL, ems_activated BOOLEAN NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS ems_states;");
        DELETE_STATEMENTS.add("DELETE FROM ems_states;");
        // Allows at most one link per item and network. addresses and phones below allow one row
        // per item pair.
        CREATE_STATEMENTS.add("CREATE TABLE web_links (_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, network TEXT NOT NULL, link TEXT NOT NULL, UNIQUE(z_id, z_type_id, network));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS web_links;");
        DELETE_STATEMENTS.add("DELETE FROM web_links;");
        CREATE_STATEMENTS.add("CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, street TEXT, street2 TEXT, city TEXT, state TEXT, postal_code TEXT, country_code TEXT, country_name TEXT, UNIQUE(z_id, z_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS addresses;");
        DELETE_STATEMENTS.add("DELETE FROM addresses;");
        CREATE_STATEMENTS.add("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, work_number TEXT, cell_number TEXT, fax_number TEXT, UNIQUE(z_id, z_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS phones;");
        DELETE_STATEMENTS.add("DELETE FROM phones;");
        CREATE_STATEMENTS.add("CREATE TABLE item_tags (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, tag_id INTEGER NOT NULL, PRIMARY KEY(z_id, z_type_id, tag_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS item_tags;");
        DELETE_STATEMENTS.add("DELETE FROM item_tags;");
        // There is no _id column; rows are identified by their UNIQUE z_id and z_type_id pair.
        // pending_survey_targets joins through this pair to fetch an event's display_value.
        CREATE_STATEMENTS.add("CREATE TABLE items (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, display_value TEXT NOT NULL, sort_value TEXT, search_value TEXT NOT NULL, content TEXT, icon_uri TEXT, custom_data TEXT, created_on TEXT, updated_on TEXT, UNIQUE(z_id, z_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS items;");
        DELETE_STATEMENTS.add("DELETE FROM items;");
        // A set of item pairs, each held once. pending_survey_targets shows an event target only
        // if the event's pair has a row here.
        CREATE_STATEMENTS.add("CREATE TABLE my_items (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, UNIQUE(z_id, z_type_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS my_items;");
        DELETE_STATEMENTS.add("DELETE FROM my_items;");
        // is_public becomes 0 when an insert omits it.
        CREATE_STATEMENTS.add("CREATE TABLE surveys (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, link_text TEXT NOT NULL, link_url TEXT NOT NULL, is_public BOOLEAN NOT NULL DEFAULT 0);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS surveys;");
        DELETE_STATEMENTS.add("DELETE FROM surveys;");
        // required becomes 0 when omitted. Unlike the flags elsewhere it is not NOT NULL, so an
        // explicit NULL is kept and passed on through pending_survey_targets.
        CREATE_STATEMENTS.add("CREATE TABLE survey_targets (_id INTEGER PRIMARY KEY AUTOINCREMENT, survey_id INTEGER NOT NULL, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, required BOOLEAN DEFAULT 0);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS survey_targets;");
        DELETE_STATEMENTS.add("DELETE FROM survey_targets;");
        // pending_survey_targets joins this table on survey_target_id alone. A response with any
        // user_id therefore removes that target from the view.
        CREATE_STATEMENTS.add("CREATE TABLE survey_responses (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, survey_target_id INTEGER NOT NULL, created_on TEXT, updated_on TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS survey_responses;");
        DELETE_STATEMENTS.add("DELETE FROM survey_responses;");
        // Lists survey targets that still await a response. The first branch takes targets with
        // z_type_id 4, matched to events by _id. It requires the event to be in my_items and to
        // have finished before the current UTC time. attendee_state must be NULL or other than
        // declined, pending or canceled; the explicit IS NULL test is needed because != against
        // NULL is never true. The second branch takes every target with z_type_id 1 and sets
        // activation_time to the current time. In both branches, LEFT JOIN plus IS NULL keeps only
        // targets with no response, and UNION removes duplicate rows.
        CREATE_STATEMENTS.add("CREATE VIEW pending_survey_targets AS " +
    "    SELECT survey_targets._id AS _id, survey_targets.z_id AS target_z_id, survey_targets.z_type_id AS target_z_type_id, "+
    "      surveys._id AS survey_id, surveys.link_text AS survey_link_text, surveys.link_url AS survey_link_url, "+
    "      surveys.title AS survey_title, "+
    "      events.finish AS activation_time, survey_targets.required AS required, items.display_value AS display_value, "+
    "      events.start AS start, events.finish AS finish FROM survey_targets "+
    "    JOIN events ON events._id = survey_targets.z_id AND survey_targets.z_type_id = 4 "+
    "    JOIN items ON items.z_id = events._id AND items.z_type_id = 4 "+
    "    JOIN surveys ON surveys._id = survey_targets.survey_id "+
    "    LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id "+
    "    LEFT OUTER JOIN survey_responses ON survey_responses.survey_target_id = survey_targets._id "+
    "    WHERE survey_responses._id IS NULL AND datetime(events.finish) < datetime('now') AND my_items.z_id IS NOT NULL AND "+
    "      ((events.attendee_state != 'declined' AND events.attendee_state != 'pending' AND events.attendee_state != 'canceled') OR (events.attendee_state IS NULL)) "+
    "     UNION "+
    "     SELECT survey_targets._id AS _id, survey_targets.z_id AS target_z_id, survey_targets.z_type_id AS target_z_type_id, "+
    "      surveys._id AS survey_id, surveys.link_text AS survey_link_text, surveys.link_url AS survey_link_url, "+
    "      surveys.title AS survey_title, "+
    "      strftime('%Y-%m-%dT%H:%M:%SZ', 'now') AS activation_time, survey_targets.required AS required, surveys.title AS display_value, "+
    "      NULL AS start, NULL AS finish FROM survey_targets "+
    "    JOIN surveys ON surveys._id = survey_targets.survey_id "+
    "    LEFT OUTER JOIN survey_responses ON survey_responses.survey_target_id = survey_targets._id "+
    "    WHERE survey_targets.z_type_id = 1 AND survey_responses._id IS NULL ;");
        DROP_STATEMENTS.add("DROP VIEW IF EXISTS pending_survey_targets;");
        // parameters_json, created_on and updated_on are NOT NULL with no default, so every insert
        // must supply them.
        CREATE_STATEMENTS.add("CREATE TABLE creatives (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, name TEXT NOT NULL, parameters_json TEXT NOT NULL, created_on TEXT NOT NULL, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS creatives;");
        DELETE_STATEMENTS.add("DELETE FROM creatives;");
        // creative_id refers to a creatives row by value only. With no foreign key, deleting a
        // creative leaves its assets in place.
        CREATE_STATEMENTS.add("CREATE TABLE assets (_id INTEGER PRIMARY KEY AUTOINCREMENT, creative_id INTEGER NOT NULL, attachment_url TEXT NOT NULL, type_id INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS assets;");
        DELETE_STATEMENTS.add("DELETE FROM assets;");
        // weight and current_weight both become 1 when an insert omits them; placements uses the
        // same two defaults.
        CREATE_STATEMENTS.add("CREATE TABLE campaigns (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, start TEXT NOT NULL, finish TEXT NOT NULL, weight INTEGER NOT NULL DEFAULT 1, current_weight INTEGER NOT NULL DEFAULT 1, created_on TEXT NOT NULL, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS campaigns;");
        DELETE_STATEMENTS.add("DELETE FROM campaigns;");
        CREATE_STATEMENTS.add("CREATE TABLE campaign_tags (campaign_id INTEGER NOT NULL, tag_id INTEGER NOT NULL, PRIMARY KEY(campaign_id, tag_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS campaign_tags;");
        DELETE_STATEMENTS.add("DELETE FROM campaign_tags;");
        CREATE_STATEMENTS.add("CREATE TABLE campaign_roles (campaign_id INTEGER NOT NULL, role_id INTEGER NOT NULL, PRIMARY KEY(campaign_id, role_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS campaign_roles;");
        DELETE_STATEMENTS.add("DELETE FROM campaign_roles;");
        CREATE_STATEMENTS.add("CREATE TABLE placements (_id INTEGER PRIMARY KEY AUTOINCREMENT, creative_id INTEGER NOT NULL, ui_section_id INTEGER NOT NULL, campaign_id INTEGER NOT NULL, weight INTEGER NOT NULL DEFAULT 1, current_weight INTEGER NOT NULL DEFAULT 1, created_on TEXT NOT NULL, updated_on TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS placements;");
        DELETE_STATEMENTS.add("DELETE FROM placements;");
        // Uses from and target id pairs as in actions. current_state and reviewed_state are
        // required, while reviewed_inverse_state and reason may be NULL.
        CREATE_STATEMENTS.add("CREATE TABLE recommendations (_id INTEGER PRIMARY KEY AUTOINCREMENT, from_id INTEGER NOT NULL, from_type_id INTEGER NOT NULL, target_id INTEGER NOT NULL, target_type_id INTEGER NOT NULL, weight INTEGER NOT NULL, current_state TEXT NOT NULL, reviewed_state TEXT NOT NULL, reviewed_inverse_state TEXT, updated_on TEXT NOT NULL, reason TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS recommendations;");
        DELETE_STATEMENTS.add("DELETE FROM recommendations;");
    }
}
