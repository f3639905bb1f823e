/*
 * Turns one DbOperation into a ready-to-run PreparedStatement on a given connection.
 * getPreparedStatement checks the kinds in order (insert, replace, delete, update) and returns
 * null if no flag is set. The insert, replace and update builders take column names from the keys
 * of a JdbcColumnValues map and bind the map's values to the matching ? placeholders. The caller
 * executes and closes the returned statement.
 */
package com.galvotor.db;

import com.galvotor.api.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JdbcDbOperation {

    private DbOperation dbo;

    public JdbcDbOperation(DbOperation dbo) {
        this.dbo = dbo;
    }

    /**
     * The first matching flag wins, so an operation flagged as both insert and update is built as
     * an insert.
     */
    public PreparedStatement getPreparedStatement(Connection c) throws SQLException {
        PreparedStatement ps = null;

        if (dbo.isInsert()) {
            ps = getInsertStatement(c);
        } else if (dbo.isReplace()) {
            ps = getReplaceStatement(c);
        } else if (dbo.isDelete()) {
            ps = getDeleteStatement(c);
        } else if (dbo.isUpdate()) {
            ps = getUpdateStatement(c);
        }

        return ps;
    }

    /**
     * With no selection, the statement deletes every row in the table. For table "user" with
     * selection "_id = ?" and args ["5"], it builds DELETE FROM user WHERE _id = ? and binds "5"
     * at index 1.
     */
    public PreparedStatement getDeleteStatement(Connection c) throws SQLException {
        PreparedStatement ps;
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ");
        sql.append(dbo.getTableName());

        // A null or empty selection adds no WHERE clause.
        if (!StringUtils.isEmpty(dbo.getSelection())) {
            sql.append(" WHERE ");
            sql.append(dbo.getSelection());
        }

        ps = c.prepareStatement(sql.toString());

        String[] selectionArgs = dbo.getSelectionArgs();

        if (selectionArgs != null) {
            for (int i = 0; i < selectionArgs.length; i++) {
                ps.setObject(i + 1, selectionArgs[i]);
            }
        }

        return ps;
    }

    /**
     * Builds SQLite's INSERT OR REPLACE. Columns {a, b} give INSERT OR REPLACE INTO t(a,b) VALUES
     * (?,?).
     */
    public PreparedStatement getReplaceStatement(Connection c) throws SQLException {
        PreparedStatement ps;
        StringBuilder sql = new StringBuilder();

        sql.append("INSERT OR REPLACE INTO ");
        sql.append(dbo.getTableName());
        sql.append("(");

        // The cast requires values created by JdbcDbHelper.newColumnValues; any other ColumnValues
        // type throws ClassCastException.
        JdbcColumnValues jdbcValues = (JdbcColumnValues) dbo.getValues();
        String columns = StringUtils.join(jdbcValues.getData().keySet(), ",");
        List<String> q = new ArrayList<>();

        for (int i = 0; i < jdbcValues.getData().keySet().size(); i++) {
            q.add("?");
        }

        sql.append(columns);
        sql.append(") VALUES (");
        sql.append(StringUtils.join(q, ","));
        sql.append(")");

        ps = c.prepareStatement(sql.toString());
        int i = 1;

        // Binding relies on keySet() and values() of the same unchanged map walking the entries in
        // matching order, so each value lands on its own column's placeholder.
        for (Object obj : jdbcValues.getData().values()) {
            ps.setObject(i, obj);
            i++;
        }

        return ps;
    }

    public PreparedStatement getInsertStatement(Connection c) throws SQLException {
        PreparedStatement ps;
        StringBuilder sql = new StringBuilder();

        sql.append("INSERT INTO ");
        sql.append(dbo.getTableName());
        sql.append("(");

        JdbcColumnValues jdbcValues = (JdbcColumnValues) dbo.getValues();
        String columns = StringUtils.join(jdbcValues.getData().keySet(), ",");
        List<String> q = new ArrayList<>();

        for (int i = 0; i < jdbcValues.getData().keySet().size(); i++) {
            q.add("?");
        }

        sql.append(columns);
        sql.append(") VALUES (");
        sql.append(StringUtils.join(q, ","));
        sql.append(")");

        // Asks the driver to keep generated keys, which processInsertOperation reads after
        // executing.
        ps = c.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
        int i = 1;

        for (Object obj : jdbcValues.getData().values()) {
            ps.setObject(i, obj);
            i++;
        }

        return ps;
    }

    public PreparedStatement getUpdateStatement(Connection c) throws SQLException {
        PreparedStatement ps;
        StringBuilder sql = new StringBuilder();

        // Builds the UPDATE header. Data {name, city} with selection "_id = ?" gives UPDATE t SET
        // name = ?,city = ? WHERE _id = ?.
        sql.append("UPDATE "); sql.append(dbo.getTableName());
        sql.append(" SET ");

        JdbcColumnValues jdbcValues = (JdbcColumnValues) dbo.getValues();
        List<String> q = new ArrayList<>();

        for (String key : jdbcValues.getData().keySet()) {
            q.add(key + " = ?");
        }

        sql.append(StringUtils.join(q, ","));

        if (!StringUtils.isEmpty(dbo.getSelection())) {
            sql.append(" WHERE ");
            sql.append(dbo.getSelection());
        }

        ps = c.prepareStatement(sql.toString());
        int i = 1;

        for (Object obj : jdbcValues.getData().values()) {
            ps.setObject(i, obj);
            i++;
        }

        // After the value loop, i is one past the last SET parameter, so selection args continue
        // from there. In the example above, i is 3 and the _id argument binds at index 3.
        String[] selectionArgs = dbo.getSelectionArgs();

        if (selectionArgs != null) {
            for (int j = 0; j < selectionArgs.length; j++) {
                ps.setObject(i + j, selectionArgs[j]);
            }
        }

        return ps;
    }
}
