/*
 * Reads the column labels and every row of a ResultSet into DbRow maps up front. After that, a
 * position index walks the list in the manner of an Android cursor. Getters convert the stored
 * objects on the fly.
 */
package com.galvotor.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DbRowSet over a JDBC ResultSet. The constructor copies every row into memory, so the ResultSet
 * may be closed as soon as it returns.
 */
public class JdbcDbRowSet implements DbRowSet {
    private final String[] columnNames;
    private List<DbRow> rows = new ArrayList<>();
    private int position = -1;

    public JdbcDbRowSet(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        columnNames = new String[meta.getColumnCount()];
        for (int i = 0; i < columnNames.length; i++) {
            // JDBC columns start at 1, and labels are used so that SQL aliases become the keys.
            // With a repeated label, the later column overwrites the earlier one in each row.
            columnNames[i] = meta.getColumnLabel(i + 1);
        }

        while (rs.next()) {
            DbRow row = new DbRow();
            for (int i = 0; i < columnNames.length; i++) {
                row.put(columnNames[i], rs.getObject(i + 1));
            }
            rows.add(row);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public boolean moveToFirst() {
        // Returns false for an empty result, and the position is then already after the last row.
        position = 0;
        return position < rows.size();
    }

    @Override
    public boolean moveToNext() {
        // The position stops at the row count, so calls past the end keep returning false. From
        // -1, the first call lands on row 0.
        if (position < rows.size()) {
            position++;
        }
        return position < rows.size();
    }

    @Override
    public boolean isAfterLast() {
        return position >= rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * Requires a current row: position -1 or past the end throws IndexOutOfBoundsException.
     */
    private Object value(String column) {
        return rows.get(position).get(column);
    }

    @Override
    public String getString(String column) {
        Object value = value(column);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String column) {
        // The cast keeps only the low 32 bits of the long.
        return (int) getLong(column);
    }

    /**
     * Converts NULL to 0, any Number by truncation (2.7 gives 2) and Boolean to 1 or 0. Anything
     * else is parsed as text, so "12" gives 12 and a non-numeric string throws
     * NumberFormatException.
     */
    @Override
    public long getLong(String column) {
        Object value = value(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return Long.parseLong(value.toString());
    }

    @Override
    public List<DbRow> getRows() {
        return rows;
    }

    @Override
    public DbRow getFirstRow() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void cleanup() {
        // A new list is assigned, so a list earlier returned by getRows keeps its rows.
        rows = new ArrayList<>();
        position = -1;
    }
}
