/*
 * Backs a RecyclerView with a cursor. swapCursor installs the cursor, registers an observer on it
 * and looks up its "_id" column. The observer sets mDataValid and refreshes the list when the
 * cursor changes or is invalidated. getItemCount, getItemId and onBindViewHolder all check
 * mDataValid before touching the cursor.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor: one row per cursor row, with stable ids from the "_id"
 * column. Subclasses bind the holder from the cursor moved to the row's position.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Context mContext;
    private Cursor mCursor;
    /**
     * False when no cursor is set or after the cursor reports invalidation; the list then counts
     * zero rows.
     */
    private boolean mDataValid;
    /**
     * Index of the "_id" column, or -1 when there is no cursor.
     */
    private int mRowIdColumn;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mDataValid = false;
            notifyDataSetChanged();
        }
    };

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        // Stable ids are read from the "_id" column through getItemId.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    public Context getContext() {
        return mContext;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding while the data is invalid, or at a row the cursor cannot reach, throws instead
        // of binding stale data; for example, position 3 of a 3-row cursor fails moveToPosition.
        if (!mDataValid || !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Cannot bind row " + position + " of the cursor");
        }

        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mDataValid && mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        return mDataValid && mCursor != null && mCursor.moveToPosition(position)
                ? mCursor.getLong(mRowIdColumn) : RecyclerView.NO_ID;
    }

    /**
     * Puts in a new cursor and returns the old one without closing it (a loader owns it).
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Setting the same cursor again changes nothing and returns null, not the current cursor.
        if (newCursor == mCursor) {
            return null;
        }

        Cursor oldCursor = mCursor;

        if (oldCursor != null) {
            // The observer comes off the old cursor so its later changes no longer refresh this
            // adapter.
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }

        mCursor = newCursor;

        if (mCursor != null) {
            mCursor.registerDataSetObserver(mDataSetObserver);
            // Throws IllegalArgumentException when the new cursor has no "_id" column.
            mRowIdColumn = mCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }

        notifyDataSetChanged();

        return oldCursor;
    }
}
