/*
 * Counts the rows returned for null params, then releases the row set; any error is printed and 0
 * is returned.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseBooth;

public class Booth extends BaseBooth {


    public static int count(DbHelper dbHelper) {
        DbRowSet rowSet;
        int count = 0;

        try {
            rowSet = findRowSetByParams(dbHelper, null);
            count = rowSet.getCount();
            rowSet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

}
