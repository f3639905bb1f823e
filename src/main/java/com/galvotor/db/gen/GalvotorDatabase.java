/*
 * Holds the SQL schema as three lists of statements, filled once by the static initializer when
 * the class is first loaded: table creation, row deletion and table dropping. Each table block
 * appends one statement to every list, so the same index in each list refers to the same table.
 * The order is conference_days, conferences, jalnoza_auths, jalnoza_providers,
 * jalnoza_provider_actions, sync_results, notification_settings, flows, flow_states, flow_events.
 * A caller can run the creation list to build an empty schema, the delete list to empty every
 * table while keeping it, or the drop list to remove the tables.
 */
package com.galvotor.db.gen;

import java.util.ArrayList;
import java.util.List;

public class GalvotorDatabase {
    public static final String ID = "galvotor";
    /**
     * A plain constant kept beside the statements; nothing in this class reads it.
     */
    public static final int VERSION = 1225;

    /**
     * The references are final but the ArrayLists are mutable, so other code can still append to
     * them or clear them. A new table needs one entry in each of the three lists to keep the
     * indexes aligned.
     */
    public static final List<String> CREATE_STATEMENTS = new ArrayList<String>();
    public static final List<String> DELETE_STATEMENTS = new ArrayList<String>();
    public static final List<String> DROP_STATEMENTS = new ArrayList<String>();

    static {
        // UNIQUE(conference_id, day) allows one row per day for each conference; an insert
        // repeating both values fails.
        CREATE_STATEMENTS.add("CREATE TABLE conference_days (_id INTEGER PRIMARY KEY AUTOINCREMENT, conference_id INTEGER NOT NULL, day TEXT NOT NULL, UNIQUE(conference_id, day));");
        // IF EXISTS lets the drop list run on a database where some tables are absent without
        // failing.
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS conference_days;");
        DELETE_STATEMENTS.add("DELETE FROM conference_days;");

        CREATE_STATEMENTS.add("CREATE TABLE conferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, subdomain TEXT NOT NULL, start TEXT, finish TEXT, timezone TEXT NOT NULL, current_state TEXT NOT NULL, icon_uri TEXT NOT NULL, ems_activated BOOLEAN NOT NULL, is_public BOOLEAN NOT NULL, is_parent BOOLEAN NOT NULL, updated_on TEXT NOT NULL, hash_tags TEXT, host TEXT, login_help_link TEXT, parent_id INTEGER, preferences_json TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS conferences;");
        DELETE_STATEMENTS.add("DELETE FROM conferences;");

        // provider_id is UNIQUE, so this table holds at most one row per provider_id.
        CREATE_STATEMENTS.add("CREATE TABLE jalnoza_auths (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT NOT NULL, provider_id INTEGER NOT NULL UNIQUE, user_id INTEGER NOT NULL, username TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS jalnoza_auths;");
        DELETE_STATEMENTS.add("DELETE FROM jalnoza_auths;");

        CREATE_STATEMENTS.add("CREATE TABLE jalnoza_providers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, descriptive_name TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS jalnoza_providers;");
        DELETE_STATEMENTS.add("DELETE FROM jalnoza_providers;");

        // There is no _id column; the composite key makes each (provider_id, conference_id) pair a
        // single row.
        CREATE_STATEMENTS.add("CREATE TABLE jalnoza_provider_actions (provider_id INTEGER NOT NULL, conference_id INTEGER NOT NULL, enabled_actions TEXT, PRIMARY KEY(provider_id, conference_id));");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS jalnoza_provider_actions;");
        DELETE_STATEMENTS.add("DELETE FROM jalnoza_provider_actions;");

        CREATE_STATEMENTS.add("CREATE TABLE sync_results (_id INTEGER PRIMARY KEY AUTOINCREMENT, sync_type TEXT NOT NULL, args_json TEXT, download_count INTEGER, start TEXT NOT NULL, finish TEXT NOT NULL, last_updated_record_time TEXT, exception TEXT);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS sync_results;");
        DELETE_STATEMENTS.add("DELETE FROM sync_results;");

        // This table has no primary key or unique constraint, so identical rows can be stored more
        // than once.
        CREATE_STATEMENTS.add("CREATE TABLE notification_settings (action_type_id INTEGER NOT NULL, notification_type TEXT NOT NULL, delivery TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS notification_settings;");
        DELETE_STATEMENTS.add("DELETE FROM notification_settings;");

        CREATE_STATEMENTS.add("CREATE TABLE flows (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, default_state_id INTEGER NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS flows;");
        DELETE_STATEMENTS.add("DELETE FROM flows;");

        CREATE_STATEMENTS.add("CREATE TABLE flow_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, klass TEXT NOT NULL, path TEXT NOT NULL);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS flow_states;");
        DELETE_STATEMENTS.add("DELETE FROM flow_states;");

        CREATE_STATEMENTS.add("CREATE TABLE flow_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, flow_id INTEGER NOT NULL, from_state_id INTEGER NOT NULL, event TEXT NOT NULL, to_state_id INTEGER);");
        DROP_STATEMENTS.add("DROP TABLE IF EXISTS flow_events;");
        DELETE_STATEMENTS.add("DELETE FROM flow_events;");


    }
}
