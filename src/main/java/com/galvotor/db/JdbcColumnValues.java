/*
 * Gathers column values in a LinkedHashMap for JDBC, so they are bound in the order they were
 * first put.
 */
package com.galvotor.db;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ColumnValues for JDBC: a map in insertion order, which JdbcDbOperation binds as parameters.
 */
public class JdbcColumnValues implements ColumnValues {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public void put(String key, String value) {
        data.put(key, value);
    }

    @Override
    public void put(String key, Long value) {
        data.put(key, value);
    }

    @Override
    public void put(String key, Integer value) {
        data.put(key, value);
    }

    @Override
    public void put(String key, Boolean value) {
        data.put(key, value);
    }

    @Override
    public void putNull(String key) {
        // The key stays in the map with a null value, so the column is set to NULL rather than
        // left out.
        data.put(key, null);
    }
}
