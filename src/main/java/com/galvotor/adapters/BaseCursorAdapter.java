package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Cursor adapter that can group rows under section headers. The first row of each group (rows are
 * grouped by getSectionHeaderValue) uses the section header layout, which holds the header above
 * the row's own views; every other row uses the plain list item layout.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    /**
     * View type values must stay below getViewTypeCount (2).
     */
    private static final int VIEW_TYPE_LIST_ITEM = 0;
    private static final int VIEW_TYPE_SECTION_HEADER = 1;

    private final boolean mShowSectionHeader;

    public BaseCursorAdapter(Context context, Cursor c, int flags, boolean showSectionHeader) {
        super(context, c, flags);

        mShowSectionHeader = showSectionHeader;
    }

    public Context getContext() {
        return mContext;
    }

    /** The header text of the cursor's current row; rows with equal values share one header. */
    public abstract String getSectionHeaderValue(Cursor cursor);

    public abstract View newListItemView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void bindListItemView(View view, Context context, Cursor cursor);

    /**
     * By default a header row uses the plain item layout. A subclass with its own header layout
     * overrides this.
     */
    public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
        return newListItemView(context, cursor, parent);
    }

    public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
    }

    /**
     * Refreshes the sticky header above the list with the group of the row at headerPosition. The
     * default suits a plain TextView header.
     */
    public void updateSectionHeader(int headerPosition, View headerView) {
        // CursorAdapter.getItem moves the cursor to the position; it gives null when there is no
        // valid cursor.
        Cursor cursor = (Cursor) getItem(headerPosition);

        if (cursor != null && headerView instanceof TextView) {
            ((TextView) headerView).setText(getSectionHeaderValue(cursor));
        }
    }

    /**
     * True when the cursor's current row starts a new group. The cursor is moved to the previous
     * row to compare and then put back.
     */
    public boolean isSectionHeader(Cursor cursor) {
        if (!mShowSectionHeader) {
            return false;
        }

        String value = getSectionHeaderValue(cursor);

        // A null value never starts a group, so such rows never get a header.
        if (value == null) {
            return false;
        }

        int position = cursor.getPosition();

        if (position == 0) {
            return true;
        }

        // The cursor must go back to the row, because newView and bindView read it after this
        // call. Example: for rows "A", "A", "B", row 2 compares "B" with "A" and gets a header.
        cursor.moveToPosition(position - 1);
        String previousValue = getSectionHeaderValue(cursor);
        cursor.moveToPosition(position);

        return !TextUtils.equals(value, previousValue);
    }

    /**
     * One plain type and one header type, so recycled header views are only reused for header
     * rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);

        return cursor != null && isSectionHeader(cursor) ? VIEW_TYPE_SECTION_HEADER : VIEW_TYPE_LIST_ITEM;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return isSectionHeader(cursor)
                ? newSectionHeaderView(context, cursor, parent)
                : newListItemView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A header row binds its header part and then its own views, since the header layout holds
        // both.
        if (isSectionHeader(cursor)) {
            bindSectionHeaderView(view, context, cursor);
        }

        bindListItemView(view, context, cursor);
    }
}
