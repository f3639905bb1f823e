/*
 * Shared base for the readers: it holds the DbHelper and offers factory methods for insert,
 * replace and delete operations and for column-value maps, so subclasses can build operations
 * through these helpers.
 */
package com.galvotor.db.readers;

import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

public class BaseReader {

    private DbHelper dbHelper;

    public BaseReader(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public DbOperation newInsertOperation(String tableName) {
        return DbOperation.newInsert(tableName);
    }

    public DbOperation newReplaceOperation(String tableName) {
        return DbOperation.newReplace(tableName);
    }

    public DbOperation newDeleteOperation(String tableName) {
        return DbOperation.newDelete(tableName);
    }

    public ColumnValues newColumnValues() {
        // ColumnValues instances are created through the DbHelper
        return dbHelper.newColumnValues();
    }

    /**
     * Subclasses pass this to the nested readers they create, so one batch is built against a
     * single helper.
     */
    public DbHelper getDbHelper() {
        return dbHelper;
    }
}
