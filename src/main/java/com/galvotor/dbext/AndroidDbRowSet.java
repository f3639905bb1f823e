/*
 * Reads rows from an Android Cursor for code written against DbRowSet. Navigation and counts treat
 * a null cursor as empty, and the column getters read whatever row the cursor is on. getRows and
 * getFirstRow copy rows into DbRow maps and then put the cursor back where it was. cleanup closes
 * the cursor once the caller is done.
 */
package com.galvotor.dbext;

import android.database.Cursor;

import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;

import java.util.ArrayList;
import java.util.List;

/**
 * DbRowSet over an Android Cursor. Getters read the cursor's current row, so a row set made from a
 * cursor an adapter has already positioned reads that row. A missing column reads as null or 0.
 */
public class AndroidDbRowSet implements DbRowSet {
    private final Cursor mCursor;

    public AndroidDbRowSet(Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public boolean moveToFirst() {
        return mCursor != null && mCursor.moveToFirst();
    }

    @Override
    public boolean moveToNext() {
        return mCursor != null && mCursor.moveToNext();
    }

    @Override
    public boolean isAfterLast() {
        // The count check makes an empty cursor read as past the end before any move.
        return mCursor == null || mCursor.getCount() == 0 || mCursor.isAfterLast();
    }

    @Override
    public String[] getColumnNames() {
        return mCursor == null ? new String[0] : mCursor.getColumnNames();
    }

    @Override
    public String getString(String column) {
        // getColumnIndex gives -1 for a column the cursor lacks, which this getter turns into
        // null. getInt and getLong give 0 the same way.
        int index = mCursor.getColumnIndex(column);
        return index == -1 ? null : mCursor.getString(index);
    }

    @Override
    public int getInt(String column) {
        int index = mCursor.getColumnIndex(column);
        return index == -1 ? 0 : mCursor.getInt(index);
    }

    @Override
    public long getLong(String column) {
        int index = mCursor.getColumnIndex(column);
        return index == -1 ? 0 : mCursor.getLong(index);
    }

    @Override
    public List<DbRow> getRows() {
        List<DbRow> rows = new ArrayList<>();
        if (mCursor != null) {
            // Saving the position and restoring it afterwards keeps an adapter's current row in
            // place, even when the position was -1 before the first move.
            int position = mCursor.getPosition();
            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                rows.add(currentRow());
            }
            mCursor.moveToPosition(position);
        }
        return rows;
    }

    @Override
    public DbRow getFirstRow() {
        DbRow row = null;
        if (mCursor != null) {
            int position = mCursor.getPosition();
            if (mCursor.moveToFirst()) {
                row = currentRow();
            }
            mCursor.moveToPosition(position);
        }
        return row;
    }

    private DbRow currentRow() {
        DbRow row = new DbRow();
        // Each value is read by its stored type: integers become Long, floats become Double, blobs
        // become byte arrays, null stays null, and text or anything else is read as a String.
        for (int i = 0; i < mCursor.getColumnCount(); i++) {
            Object value;
            switch (mCursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    value = mCursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = mCursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = mCursor.getBlob(i);
                    break;
                default:
                    value = mCursor.getString(i);
                    break;
            }
            row.put(mCursor.getColumnName(i), value);
        }
        return row;
    }

    /** Closes the cursor. */
    @Override
    public void cleanup() {
        // The isClosed check lets cleanup run more than once.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }
}
