package com.galvotor.db;

import java.util.List;

/**
 * A cursor over query results. Getters read the column of the current row; a NULL reads as null
 * for strings and 0 for numbers.
 */
public interface DbRowSet {
    int getCount();

    boolean moveToFirst();

    boolean moveToNext();

    boolean isAfterLast();

    /**
     * Names are in result order, the order each DbRow keeps.
     */
    String[] getColumnNames();

    /**
     * Getters look columns up by name, not by index.
     */
    String getString(String column);

    int getInt(String column);

    long getLong(String column);

    /** Every row, each as column name to value. */
    List<DbRow> getRows();

    /** The first row, or null when there is none. */
    DbRow getFirstRow();

    /** Releases the rows; the row set is not used afterwards. */
    void cleanup();
}
