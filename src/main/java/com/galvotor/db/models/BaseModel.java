/*
 * Runs a query on the given model through DbHelper and returns its row set; any exception is
 * printed and gives null, so callers must check for null.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;

import java.util.Map;

public class BaseModel {

    public static DbRowSet findByParams(DbHelper dbHelper, String model, String[] columns, Map<String, Object> params) {
        DbRowSet c = null;

        try {
            c = dbHelper.query(model, columns, params);
        } catch (Exception e) {
            e.printStackTrace();
            c = null;
        }

        return c;
    }

}
