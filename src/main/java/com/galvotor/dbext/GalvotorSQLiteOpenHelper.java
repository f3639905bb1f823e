/*
 * Creates, upgrades and clears the galvotor.db schema from the generated GalvotorDatabase
 * statement lists. Each list runs in one transaction, so a failing statement rolls back the whole
 * list. A version change runs the drop statements and then the create statements instead of
 * migrating data.
 */
package com.galvotor.dbext;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.db.gen.GalvotorDatabase;

/**
 * Open helper for the single galvotor.db database, kept as a lazily created process-wide instance.
 */
public class GalvotorSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "galvotor.db";
    private static GalvotorSQLiteOpenHelper sInstance = null;

    public GalvotorSQLiteOpenHelper(Context context) {
        // 1225 is the schema version; a stored version below it triggers onUpgrade when the
        // database is opened.
        super(context, DB_NAME, null, 1225);
    }

    /**
     * The context is used only when the first instance is created; later calls ignore it.
     */
    public static GalvotorSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GalvotorSQLiteOpenHelper(context);
        }

        return sInstance;
    }

    /**
     * Replaces the shared instance, so each later getInstance call returns the given helper
     * whatever context it is passed.
     */
    public static void setInstance(GalvotorSQLiteOpenHelper db) {
        sInstance = db;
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
     * Runs the delete statements, not the drop statements, on a writable handle, then closes that
     * handle.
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
            for (String statement : GalvotorDatabase.CREATE_STATEMENTS) {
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
            for (String statement : GalvotorDatabase.DROP_STATEMENTS) {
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
            for (String statement : GalvotorDatabase.DELETE_STATEMENTS) {
                db.execSQL(statement);
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
