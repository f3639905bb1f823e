/*
 * Maps numeric content-type codes to lowercase type names and back. getTypeClass converts a code
 * to a name, and the TYPES map converts a name to a code. Both cover the same 13 names, from
 * "conference" to "check_in", so a code and its name round-trip through either one. Codes with no
 * name, such as TYPE_ITEM, TYPE_MESSAGE, TYPE_LEAD, TYPE_RECOMMENDATION and TYPE_SPONSOR, appear
 * in neither lookup.
 */
package com.galvotor.db;

import java.util.HashMap;

public class DbConstants {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_CONFERENCE = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_EXHIBITOR = 3;
    public static final int TYPE_EVENT = 4;
    public static final int TYPE_FEATURE = 5;
    public static final int TYPE_MEETING = 6;
    public static final int TYPE_POSTER = 7;
    public static final int TYPE_NOTE = 8;
    public static final int TYPE_COMMENT = 9;
    public static final int TYPE_POST = 10;
    public static final int TYPE_MESSAGE = 11;
    public static final int TYPE_SCAN = 12;
    public static final int TYPE_ACHIEVEMENT = 13;
    public static final int TYPE_LEAD = 14;
    public static final int TYPE_CHECK_IN = 15;
    public static final int TYPE_RECOMMENDATION = 16;
    /**
     * The value jumps from 16 to 30, so codes 17 to 29 are not assigned by any constant here.
     */
    public static final int TYPE_SPONSOR = 30;

    /**
     * Returns the name for a code by switching over the named constants. Any code with no case,
     * including 0, 11, 14, 16, 30 and any unlisted int, falls through and returns null. For
     * example, getTypeClass(15) returns "check_in".
     */
    public static String getTypeClass(int type) {
        String typeClass = null;

        switch (type) {
            case TYPE_CONFERENCE:
                typeClass = "conference";

                break;

            case TYPE_USER:
                typeClass = "user";

                break;

            case TYPE_EXHIBITOR:
                typeClass = "exhibitor";

                break;

            case TYPE_EVENT:
                typeClass = "event";

                break;

            case TYPE_FEATURE:
                typeClass = "feature";

                break;

            case TYPE_MEETING:
                typeClass = "meeting";

                break;

            case TYPE_POSTER:
                typeClass = "poster";

                break;

            case TYPE_NOTE:
                typeClass = "note";

                break;

            case TYPE_COMMENT:
                typeClass = "comment";

                break;

            case TYPE_POST:
                typeClass = "post";

                break;

            case TYPE_CHECK_IN:
                typeClass = "check_in";

                break;

            case TYPE_SCAN:
                typeClass = "scan";

                break;

            case TYPE_ACHIEVEMENT:
                typeClass = "achievement";

                break;
        }

        return typeClass;
    }


    /**
     * Reverse lookup from name to code, for example TYPES.get("scan") returns 12. An unknown name
     * gives a null Integer, which throws NullPointerException if unboxed straight into an int.
     */
    public static final HashMap<String, Integer> TYPES;

    static {
        // Runs once when the class loads, so TYPES is filled before any code can read it.
        TYPES = new HashMap<>();

        TYPES.put("conference", TYPE_CONFERENCE);
        TYPES.put("user", TYPE_USER);
        TYPES.put("exhibitor", TYPE_EXHIBITOR);
        TYPES.put("event", TYPE_EVENT);
        TYPES.put("feature", TYPE_FEATURE);
        TYPES.put("meeting", TYPE_MEETING);
        TYPES.put("poster", TYPE_POSTER);
        TYPES.put("note", TYPE_NOTE);
        TYPES.put("comment", TYPE_COMMENT);
        TYPES.put("post", TYPE_POST);
        TYPES.put("scan", TYPE_SCAN);
        TYPES.put("achievement", TYPE_ACHIEVEMENT);
        TYPES.put("check_in", TYPE_CHECK_IN);
    }
}
