package com.galvotor.db;

import java.util.LinkedHashMap;

/**
 * One result row: column name to value, in column order.
 */
public class DbRow extends LinkedHashMap<String, Object> {
}
