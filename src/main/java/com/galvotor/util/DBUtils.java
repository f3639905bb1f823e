package com.galvotor.util;

import android.content.Context;

import com.galvotor.dbext.ConferenceSQLiteOpenHelper;

/**
 * Database helpers for the conference databases.
 */
public class DBUtils {

    /** Escapes a value for use inside a single-quoted SQL literal. */
    public static String sqlEscapeString(String value) {
        // Doubles each quote, e.g. it's becomes it''s; null gives an empty literal.
        return value == null ? "" : value.replace("'", "''");
    }

    /** Closes the shared open helper of the database, e.g. before its file is replaced. */
    public static void closeDB(Context context, String dbName) {
        ConferenceSQLiteOpenHelper.getInstance(context, dbName).close();
    }

    /** Puts a fresh open helper in place so the database file is opened again. */
    public static void reopenDB(Context context, String dbName) {
        // Registered before opening, so later getInstance calls get this helper;
        // getReadableDatabase opens the file now.
        ConferenceSQLiteOpenHelper helper = new ConferenceSQLiteOpenHelper(context, dbName);
        ConferenceSQLiteOpenHelper.setInstance(dbName, helper);
        helper.getReadableDatabase();
    }
}
