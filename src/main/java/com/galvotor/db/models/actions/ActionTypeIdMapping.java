/*
 * Holds one fixed lookup from menu action type names to numeric ids, built once in the static
 * block and read through ACTION_TYPE_IDS. No method changes the table after class loading, so
 * every caller sees the same seventy-one entries, with ids from 0xE001 to 0xE047.
 */
package com.galvotor.db.models.actions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Numeric id of each menu action type. The id is also the code point of the type's glyph in the
 * icon font (a private use area code, U+E001 onwards, in the order the types are listed), so
 * getIconString turns an action type into the character to draw.
 */
public class ActionTypeIdMapping {

    /**
     * A lookup of a name that is not listed returns null, so a caller that unboxes the value to
     * int must check for null first. The map is read-only, and put or remove on it throws
     * UnsupportedOperationException.
     */
    public static final Map<String, Integer> ACTION_TYPE_IDS;

    static {
        // The entries go into a local HashMap that nothing else can reach. Once it is wrapped, the
        // published map can only be read.
        Map<String, Integer> ids = new HashMap<>();
        // Ids rise by one per entry in list order. For example, CHECK_IN, the fourth entry, is
        // 0xE004 (57348). A new type would take the next code, 0xE048, and would need a glyph at
        // that code in the icon font.
        ids.put("ABOUT_VIEW", 0xE001);
        ids.put("ACCOUNT_SETTINGS", 0xE002);
        ids.put("CHANGE_PASSWORD", 0xE003);
        ids.put("CHECK_IN", 0xE004);
        ids.put("CONFERENCE_MORE_VIEW", 0xE005);
        ids.put("CONFERENCES_VIEW", 0xE006);
        ids.put("CONFERENCE_VIEW", 0xE007);
        ids.put("DISCOVER_EVENTS_VIEW", 0xE008);
        ids.put("DISCOVER_EXHIBITORS_VIEW", 0xE009);
        ids.put("DISCOVER_POSTERS_VIEW", 0xE00A);
        ids.put("DISCOVER_SPONSORS_VIEW", 0xE00B);
        ids.put("DISCOVER_USERS_VIEW", 0xE00C);
        ids.put("DISCOVER_VIEW", 0xE00D);
        ids.put("EVENTS_VIEW", 0xE00E);
        ids.put("EVENT_ADD_TO_SCHEDULE", 0xE00F);
        ids.put("EVENT_REMOVE_FROM_SCHEDULE", 0xE010);
        ids.put("EVENT_TRACKS_VIEW", 0xE011);
        ids.put("EXHIBITORS_VIEW", 0xE012);
        ids.put("EXHIBITOR_FOLLOW", 0xE013);
        ids.put("EXHIBITOR_LEADS_VIEW", 0xE014);
        ids.put("EXHIBITOR_MEETING", 0xE015);
        ids.put("EXHIBITOR_MESSAGE", 0xE016);
        ids.put("EXHIBITOR_UNFOLLOW", 0xE017);
        ids.put("GREEN_LIBRARY_EVENTS_VIEW", 0xE018);
        ids.put("GREEN_LIBRARY_EXHIBITORS_VIEW", 0xE019);
        ids.put("GREEN_LIBRARY_POSTERS_VIEW", 0xE01A);
        ids.put("GREEN_LIBRARY_VIEW", 0xE01B);
        ids.put("HELP_VIEW", 0xE01C);
        ids.put("JALNOZA_AUTHS_VIEW", 0xE01D);
        ids.put("LEADERBOARD_VIEW", 0xE01E);
        ids.put("LINK_VIEW", 0xE01F);
        ids.put("LOGOUT", 0xE020);
        ids.put("MAPS_VIEW", 0xE021);
        ids.put("MEETINGS_VIEW", 0xE022);
        ids.put("MEETING_ACCEPT", 0xE023);
        ids.put("MEETING_DECLINE", 0xE024);
        ids.put("MESSAGES_ARCHIVE_VIEW", 0xE025);
        ids.put("MESSAGES_INBOX_VIEW", 0xE026);
        ids.put("MESSAGES_SENT_VIEW", 0xE027);
        ids.put("MESSAGES_VIEW", 0xE028);
        ids.put("MY_CONFERENCE_VIEW", 0xE029);
        ids.put("MY_CONTACTS_VIEW", 0xE02A);
        ids.put("MY_EVENTS_VIEW", 0xE02B);
        ids.put("MY_EXHIBITORS_VIEW", 0xE02C);
        ids.put("MY_NOTES_VIEW", 0xE02D);
        ids.put("MY_POSTERS_VIEW", 0xE02E);
        ids.put("MY_QR_CODE_VIEW", 0xE02F);
        ids.put("MY_SPONSORS_VIEW", 0xE030);
        ids.put("MY_SURVEYS_VIEW", 0xE031);
        ids.put("NEWS_VIEW", 0xE032);
        ids.put("NOTE_CREATE", 0xE033);
        ids.put("PAGE_VIEW", 0xE034);
        ids.put("POSTERS_VIEW", 0xE035);
        ids.put("POSTER_ADD", 0xE036);
        ids.put("POSTER_REMOVE", 0xE037);
        ids.put("POST_NOTES_VIEW", 0xE038);
        ids.put("POST_STATUSES_VIEW", 0xE039);
        ids.put("POST_TOPICS_VIEW", 0xE03A);
        ids.put("PROFILE_UPDATE", 0xE03B);
        ids.put("QR_SCANNER_VIEW", 0xE03C);
        ids.put("RECOMMENDATION_USERS_VIEW", 0xE03D);
        ids.put("SCHEDULE_VIEW", 0xE03E);
        ids.put("SPEAKERS_VIEW", 0xE03F);
        ids.put("SPONSORS_VIEW", 0xE040);
        ids.put("SYNC_HISTORY_VIEW", 0xE041);
        ids.put("SYNC_PENDING_VIEW", 0xE042);
        ids.put("USERS_VIEW", 0xE043);
        ids.put("USER_FOLLOW", 0xE044);
        ids.put("USER_MEETING", 0xE045);
        ids.put("USER_MESSAGE", 0xE046);
        ids.put("USER_UNFOLLOW", 0xE047);
        // The wrapper is a view over ids rather than a copy. Because ids is never touched after
        // this line, the table is fixed from here on.
        ACTION_TYPE_IDS = Collections.unmodifiableMap(ids);
    }
}
