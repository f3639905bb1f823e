/*
 * Manages SQLite conference databases, with one open helper per database name kept in a static
 * map. The schema comes from the generated create, drop and delete statement lists. Each list runs
 * inside its own transaction, so a failing statement rolls back the whole list. A version change
 * runs the drop statements and then the create statements instead of migrating data.
 */
package com.galvotor.dbext;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.db.gen.ConferenceDatabase;

import java.util.HashMap;

public class ConferenceSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Cache keyed by database name. getInstance fills it lazily, and setInstance overwrites an
     * entry, so later getInstance calls return the replacement.
     */
    private static HashMap<String, ConferenceSQLiteOpenHelper> sInstances = new HashMap<String, ConferenceSQLiteOpenHelper>();

    private static final String DB_PATH = "";

    public ConferenceSQLiteOpenHelper(Context context, String dbName) {
        // 1225 is the schema version given to SQLiteOpenHelper; when the stored version is lower,
        // opening the database calls onUpgrade.
        super(context, DB_PATH + dbName, null, 1225);
    }

    public static ConferenceSQLiteOpenHelper getInstance(Context context, String dbName) {
        ConferenceSQLiteOpenHelper instance = sInstances.get(dbName);

        if (instance == null) {
            instance = new ConferenceSQLiteOpenHelper(context, dbName);
            sInstances.put(dbName, instance);
        }

        return instance;
    }

    public static void setInstance(String dbName, ConferenceSQLiteOpenHelper db) {
        sInstances.put(dbName, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropDatabase(db);
        onCreate(db);
    }

    /**
     * Runs the delete statements on a writable handle and then closes it; a later
     * getWritableDatabase call opens a new connection.
     */
    public void resetDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        deleteDatabase(db);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            for (String statement : ConferenceDatabase.CREATE_STATEMENTS) {
                db.execSQL(statement);
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void dropDatabase(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            for (String statement : ConferenceDatabase.DROP_STATEMENTS) {
                db.execSQL(statement);
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void deleteDatabase(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            for (String statement : ConferenceDatabase.DELETE_STATEMENTS) {
                db.execSQL(statement);
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

}
