/*
 * Adapts the ColumnValues interface to Android by forwarding each typed put and putNull to one
 * ContentValues, which getContentValues hands out for content provider calls.
 */
package com.galvotor.dbext;

import android.content.ContentValues;

import com.galvotor.db.ColumnValues;

/**
 * ColumnValues kept in Android ContentValues, as the content provider takes them.
 */
public class AndroidColumnValues implements ColumnValues {
    private final ContentValues mValues = new ContentValues();

    /**
     * Returns the live ContentValues rather than a copy, so puts made after this call still show
     * in it.
     */
    public ContentValues getContentValues() {
        return mValues;
    }

    @Override
    public void put(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void put(String key, Long value) {
        mValues.put(key, value);
    }

    @Override
    public void put(String key, Integer value) {
        mValues.put(key, value);
    }

    @Override
    public void put(String key, Boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putNull(String key) {
        mValues.putNull(key);
    }
}
