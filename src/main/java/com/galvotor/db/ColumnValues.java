package com.galvotor.db;

/**
 * Column name to value pairs for an insert, replace or update, in the manner of ContentValues.
 */
public interface ColumnValues {
    void put(String key, String value);

    void put(String key, Long value);

    void put(String key, Integer value);

    void put(String key, Boolean value);

    /**
     * Stores an explicit NULL, unlike leaving the key out.
     */
    void putNull(String key);
}
