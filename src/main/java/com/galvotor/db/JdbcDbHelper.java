/*
 * Implements DbHelper over one JDBC connection that the caller opens, owns and closes. Writes are
 * handed to JdbcDbOperation, which turns each DbOperation into a prepared statement.
 * executeSqlStatements and batchProcess wrap their whole list in one transaction and roll back on
 * SQLException. Reads turn a QueryBuilder into an SqlQuery, bind its arguments and wrap the
 * results in a JdbcDbRowSet. notifyChange has an empty body, and the notifyTables arguments are
 * not used by any method.
 */
package com.galvotor.db;

import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class JdbcDbHelper implements DbHelper {
    private Connection conn;
    private String dbId;

    public JdbcDbHelper(Connection conn, String dbId) {
        this.conn = conn;
        this.dbId = dbId;
    }

    @Override
    public String getDbId() {
        return dbId;
    }

    @Override
    public ColumnValues newColumnValues() {
        return new JdbcColumnValues();
    }

    /**
     * Empty body: table-change notifications have no effect with this helper.
     */
    @Override
    public void notifyChange(String... tablesChanged) {

    }

    /**
     * Runs the statements in list order inside one transaction. An empty list commits nothing.
     */
    public void executeSqlStatements(List<String> statements) throws SQLException {
        PreparedStatement ps = null;

        try {
            conn.setAutoCommit(false);

            for (String sqlStatement : statements) {
                ps = conn.prepareStatement(sqlStatement);
                ps.executeUpdate();
                ps.close();
                // Nulling ps after each close keeps the finally block from closing the same
                // statement twice.
                ps = null;
            }

            conn.commit();
        } catch (SQLException se) {
            if (conn != null) {
                System.err.print("Transaction is being rolled back");
                // Undoes every statement already run in this call, then rethrows, so the caller
                // sees the original SQLException.
                conn.rollback();
            }

            throw se;
        } finally {
            if (ps != null) {
                ps.close();
            }

            if (conn != null) {
                // Turns auto-commit back on whether the call succeeded or failed, so later single
                // operations commit one by one.
                conn.setAutoCommit(true);
            }
        }
    }

    @Override
    public void batchProcess(List<DbOperation> dboperations, String... notifyTables) throws SQLException {
        PreparedStatement ps = null;

        try {
            conn.setAutoCommit(false);

            for (DbOperation dao : dboperations) {
                JdbcDbOperation dbOperation = new JdbcDbOperation(dao);
                ps = dbOperation.getPreparedStatement(conn);
                ps.executeUpdate();
                ps.close();
                ps = null;
            }

            conn.commit();
        } catch (SQLException se) {
            if (conn != null) {
                System.err.print("Transaction is being rolled back");
                conn.rollback();
            }

            throw se;
        } finally {
            if (ps != null) {
                ps.close();
            }

            if (conn != null) {
                conn.setAutoCommit(true);
            }
        }
    }

    @Override
    public DbRowSet query(QueryBuilder query) throws SQLException {
        return query(query.getSqlQuery());
    }

    @Override
    public DbRowSet query(String tableName, String[] projection, Map<String, Object> projectionParams) throws SQLException {
        // Builds a table query with QueryBuilder.forTable, then runs it the same way.
        QueryBuilder queryBuilder = QueryBuilder.forTable(tableName, projection, projectionParams);
        return query(queryBuilder);
    }

    @Override
    public DbRowSet query(SqlQuery query) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String sqlString = query.toSql();
            ps = conn.prepareStatement(sqlString);
            // JDBC parameters are 1-based. Arguments ["6", "413702"] bind to the first and second
            // ? in order, both as strings.
            int paramIndex = 1;

            for (String arg : query.getSelectionArgs()) {
                ps.setObject(paramIndex, arg);
                paramIndex++;
            }

            rs = ps.executeQuery();
            // The ResultSet is closed in finally before this method returns, so JdbcDbRowSet can
            // only use what it read from rs during its constructor.
            return new JdbcDbRowSet(rs);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
    }

    @Override
    public void processOperation(DbOperation dboperation, String... notifyTables) throws Exception {
        PreparedStatement ps = null;

        try {
            JdbcDbOperation dbOperation = new JdbcDbOperation(dboperation);
            ps = dbOperation.getPreparedStatement(conn);
            ps.executeUpdate();
            ps.close();
            ps = null;
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    @Override
    public long processInsertOperation(DbOperation dboperation) throws Exception {
        PreparedStatement ps = null;
        try {
            JdbcDbOperation dbOperation = new JdbcDbOperation(dboperation);
            ps = dbOperation.getPreparedStatement(conn);

            int affectedRows = ps.executeUpdate();
            // An insert that changes no rows is reported as an SQLException instead of returning
            // an id.
            if (affectedRows == 0) {
                throw new SQLException("Creating user failed, no rows affected.");
            }

            // getInsertStatement prepares with RETURN_GENERATED_KEYS, which is what makes the new
            // row's key readable here. Only the first key is returned.
            try (ResultSet generatedKeys = ps.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    return generatedKeys.getLong(1);
                }
                else {
                    throw new SQLException("Creating user failed, no ID obtained.");
                }
            }
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }
}
