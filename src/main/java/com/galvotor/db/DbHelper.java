package com.galvotor.db;

import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;

import java.util.List;
import java.util.Map;

/**
 * Access to one database (JDBC on the desktop, the content provider on Android). notifyTables name
 * the tables whose observers are told about the change.
 */
public interface DbHelper {
    String getDbId();

    ColumnValues newColumnValues();

    void notifyChange(String... tables);

    /**
     * One notify list covers the whole batch.
     */
    void batchProcess(List<DbOperation> operations, String... notifyTables) throws Exception;

    void processOperation(DbOperation operation, String... notifyTables) throws Exception;

    /** Runs an insert and returns the new row id. */
    long processInsertOperation(DbOperation operation) throws Exception;

    /**
     * There are three query forms: a built query, an SQL query, or a table with a projection and a
     * params map.
     */
    DbRowSet query(QueryBuilder query) throws Exception;

    DbRowSet query(SqlQuery query) throws Exception;

    DbRowSet query(String tableName, String[] projection, Map<String, Object> params) throws Exception;
}
