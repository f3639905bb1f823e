/*
 * Implements the database helper on Android by turning the app's database operations into content
 * provider calls for one database id. Writes go through batchProcess, which converts each
 * operation with AndroidDbOperation, applies them as one batch and then notifies the listed
 * tables. processOperation and processInsertOperation handle a single operation each. The
 * table-name query builds a table URI for the database id and returns the cursor wrapped in a row
 * set.
 */
package com.galvotor.dbext;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidDbHelper implements DbHelper {

    private static final String TAG = "AndroidDbHelper";

    private Config config;
    /**
     * Database id used in every table URI built here and in AndroidDbOperation.
     */
    private String dbId;
    private String dbName;

    public AndroidDbHelper(Config config, String dbId, String dbName) {
        this.config = config;
        this.dbId = dbId;
        this.dbName = dbName;
    }

    public Config getConfig() {
        return config;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public String getDbId() {
        return dbId;
    }

    @Override
    public ColumnValues newColumnValues() {
        return new AndroidColumnValues();
    }

    /**
     * Operations are converted in list order, and applyBatch runs them in that order. Tables are
     * notified only after the batch succeeds. On failure the exception is logged and rethrown, and
     * no table is notified.
     */
    @Override
    public void batchProcess(List<DbOperation> dbOperations, String... notifyTables) throws Exception {
        ArrayList<ContentProviderOperation> cpOperations = new ArrayList<>();

        for (DbOperation operation : dbOperations) {
            cpOperations.add(AndroidDbOperation.getContentProviderOperation(this, operation));
        }

        try {
            config.getContentResolver().applyBatch("com.galvotor.gpras.contentproviders.ConferenceProvider",
                    cpOperations);
            notifyChange(notifyTables);
        }
        catch (Exception exception) {
            Log.v(TAG, exception.toString(), exception);
            throw exception;
        }
    }

    @Override
    public void notifyChange(String... tables) {
        // A null or empty table list notifies nothing. The notify URI comes from tableUri alone,
        // without config.buildUri.
        if (tables != null && tables.length > 0) {
            for (String notifyTable : tables) {
                Uri uri = ConferenceProvider.tableUri(dbId, notifyTable);
                config.getContentResolver().notifyChange(uri, null, false);
            }
        }
    }

    @Override
    public long processInsertOperation(DbOperation dbOperation) throws Exception {
        // The provider operation is built only to get its URI; the insert itself goes straight
        // through the resolver. The new row id is parsed from the last path segment of the
        // returned URI, so a null URI or a non-numeric segment throws.
        ContentProviderOperation operation = AndroidDbOperation.getContentProviderOperation(this, dbOperation);
        Uri uri = config.getContentResolver().insert(operation.getUri(),
                ((AndroidColumnValues)dbOperation.getValues()).getContentValues());
        return Long.parseLong(uri.getLastPathSegment());
    }

    @Override
    public void processOperation(DbOperation dbOperation, String... notifyTables) throws Exception {
        List<DbOperation> operations = new ArrayList<>();
        operations.add(dbOperation);
        batchProcess(operations, notifyTables);
    }

    @Override
    public DbRowSet query(QueryBuilder queryBuilder) throws Exception {
        return null;
    }

    @Override
    public DbRowSet query(SqlQuery sqlQuery) throws Exception {
        return null;
    }

    @Override
    public DbRowSet query(String tableName, String[] projection, Map<String, Object> params) throws Exception {
        // Params are appended to the table URI; the query passes no selection, selection arguments
        // or sort order.
        ContentResolver resolver = config.getContext().getContentResolver();
        Uri uri = config.buildUri(ConferenceProvider.tableUri(dbId, tableName));
        uri = UriUtils.appendParameters(uri, params);

        Cursor cursor = resolver.query(uri, projection, null, null, null);
        return new AndroidDbRowSet(cursor);
    }
}
