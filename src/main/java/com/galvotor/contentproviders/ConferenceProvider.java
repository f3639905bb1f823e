/*
 * Exposes the app's SQLite databases, and files under its filesDir, through a content provider.
 * The first path segment of each URI names the table, and its query parameters pick the database:
 * a db_id other than conference selects the shared database, otherwise db_name picks a
 * per-conference one. query, insert, update and delete first check the URI with isValidUri, which
 * ties conference databases other than galvotor.db to the account's stored session_id. applyBatch
 * runs a list of operations inside one transaction on the first operation's database.
 */
package com.galvotor.contentproviders;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.config.ZAccountManager;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConferenceProvider extends ContentProvider {
    private static final String TAG = "ConferenceProvider";

    public static final String DB_ID_PARAM    = "db_id";
    public static final String DB_NAME_PARAM  = "db_name";
    public static final String SESSION_ID_PARAM = "session_id";

    private static final String PATH_TILES  = "tiles";
    private static final String PATH_BANNERS  = "banners";
    public static final String  PATH_CREATIVES  = "creatives";
    public static final String AUTHORITY = "com.galvotor.gpras.contentproviders.ConferenceProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri TILES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TILES).build();
    public static final Uri BANNERS_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BANNERS).build();
    public static final Uri CREATIVES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CREATIVES).build();

    public static Uri tableUri(String dbId, String tableName) {
        return BASE_CONTENT_URI.buildUpon().appendPath(tableName)
                                           .appendQueryParameter(DB_ID_PARAM, dbId)
                                           .build();
    }

    /**
     * Sets db_id to conference, so the database comes from db_name, which this URI lacks; callers
     * must append db_name, and session_id where needed, for isValidUri to pass.
     */
    public static Uri tableUri(String tableName) {
        return tableUri("conference", tableName);
    }

    /**
     * Takes the first path segment; a URI with no path segments throws IndexOutOfBoundsException.
     */
    public static String tableNameFromUri(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Every query parameter, including db_id, db_name and session_id, is passed on as a string; a
     * repeated name keeps only its first value.
     */
    public static Map<String,Object> queryParams(Uri uri) {
        Map<String,Object> params = new HashMap<String,Object>();

        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }

        return params;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        File filesDir = getContext().getFilesDir();
        // The URI path is resolved under filesDir; for example, /creatives/a.png maps to
        // filesDir/creatives/a.png.
        File file = new File(filesDir, uri.getPath());
        ParcelFileDescriptor parcel = null;

        // Paths that canonicalize outside filesDir, such as ones with .. segments, return null
        // before any file is opened.
        if (!isInsideDirectory(filesDir, file)) {
            Log.e(TAG, "Error finding: " + uri.getPath());
            return null;
        }

        try {
            // Opened read-only, whatever mode the caller asks for.
            parcel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            try {
                // A missing file on a creatives path clears the portrait launch screen URL pref;
                // any failure while doing so is only logged, and null is still returned.
                if(uri.getPath().contains(PATH_CREATIVES)) {
                    Config config = new Config(getContext());

                    // a launch screen asset is missing, so reset the portrait launch screen url
                    ConferencePrefs.setPortraitLaunchScreenUrl(config.getPrefsManager(), null);
                }
            } catch(Exception rx) {
                Log.e(TAG, "Error resetting launch screens");
            }

            Log.e(TAG, "Error finding: " + file.getAbsolutePath() + "\n" + e.toString());
        }

        return parcel;
    }

    /**
     * Canonical paths resolve .. and symlinks, and the trailing separator stops a sibling such as
     * files2 from matching files. The directory itself does not count as inside, and an
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    public SQLiteOpenHelper getDb(Uri uri) {
        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        SQLiteOpenHelper db;

        // Any db_id other than "conference" selects the shared Galvotor database. An empty db_id or
        // "conference" selects a per-conference database named by db_name.
        if(!TextUtils.isEmpty(dbId) && !dbId.equals("conference")) {
            db = GalvotorSQLiteOpenHelper.getInstance(getContext());
        } else {
            // db_name may be absent here; getDb does not check it, and only isValidUri turns that
            // case away.
            String dbName = uri.getQueryParameter(DB_NAME_PARAM);
            db = ConferenceSQLiteOpenHelper.getInstance(getContext(), dbName);
        }

        return db;
    }

    public SQLiteDatabase getWritableDatabase(Uri uri) {
        return getDb(uri).getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase(Uri uri) {
        return getDb(uri).getReadableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        // if we don't know the MIME Type, just return null
        return null;
    }

    /**
     * The shared database is always valid, and so is the conference path with db_name
     * "galvotor.db". Other conference databases need a session_id matching the account's stored
     * session_id, with null and absent both treated as empty.
     */
    public boolean isValidUri(Uri uri) {
        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        String dbName;
        String sessionId;
        String currentSessionId;
        boolean isValid;

        if(!TextUtils.isEmpty(dbId) && !dbId.equals("conference")) {
            isValid = true;
        } else {
            dbName = uri.getQueryParameter(DB_NAME_PARAM);

            if(TextUtils.isEmpty(dbName)) {
                isValid = false;
            } else if(dbName.equals("galvotor.db")) {
                isValid = true;
            } else {
                sessionId = uri.getQueryParameter(SESSION_ID_PARAM);
                if (sessionId == null) sessionId = "";

                currentSessionId = new ZAccountManager(getContext()).getUserData("session_id");
                if (currentSessionId == null) currentSessionId = "";

                isValid = sessionId.equals(currentSessionId);
            }
        }

        return isValid;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results = null;
        int ops;

        // Null or empty input returns null rather than an empty array.
        if(operations != null && !operations.isEmpty()) {
            // The transaction is opened on the database chosen by the first operation's URI;
            // operations that route to another database through their own URI are not covered by
            // it.
            SQLiteDatabase db = getWritableDatabase(operations.get(0).getUri());

            db.beginTransaction();

            try {
                ops = operations.size();
                results = new ContentProviderResult[ops];

                for(int i = 0; i < ops; i++) {
                    // Passing results lets later operations use back references to earlier
                    // results. An exception from any operation skips setTransactionSuccessful, so
                    // endTransaction rolls every change back.
                    results[i] = operations.get(i).apply(this, results, i);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        return results;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c;

        // An invalid URI yields a null cursor rather than an exception.
        if(!isValidUri(uri)) {
            c = null;
        } else {
            SQLiteDatabase db = getReadableDatabase(uri);
            // The SQL and its arguments come from the table name, the projection and the URI's
            // query parameters, built through QueryBuilder.
            QueryBuilder builder = QueryBuilder.forTable(tableNameFromUri(uri), projection, queryParams(uri));
            SqlQuery query = builder.getSqlQuery();

            c = db.rawQuery(query.toSql(), query.getSelectionArgsArray());

            if (c != null)
                c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri contentUri = null;
        long id;

        if(isValidUri(uri)) {
            SQLiteDatabase db = getWritableDatabase(uri);
            // replaceOrThrow inserts a row, or replaces one with a conflicting unique key, and
            // throws on failure. The id is appended as a path segment, so id 7 on
            // .../tiles?db_id=x gives .../tiles/7?db_id=x.
            id = db.replaceOrThrow(tableNameFromUri(uri), null, values);
            contentUri = ContentUris.withAppendedId(uri, id);
        }

        return contentUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;

        if(!isValidUri(uri)) {
            // -1 marks an invalid URI, apart from 0 for no rows matched; update uses the same
            // rule.
            rowsDeleted = -1;
        } else {
            SQLiteDatabase db = getWritableDatabase(uri);
            rowsDeleted = db.delete(tableNameFromUri(uri), selection, selectionArgs);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;

        if(!isValidUri(uri)) {
            rowsUpdated = -1;
        } else {
            SQLiteDatabase db = getWritableDatabase(uri);
            rowsUpdated = db.update(tableNameFromUri(uri), values, selection, selectionArgs);
        }

        return rowsUpdated;
    }
}
