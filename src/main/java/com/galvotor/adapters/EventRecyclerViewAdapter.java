/*
 * Shows a schedule cursor in a RecyclerView. Each row inflates section_list_item_event into an
 * EventDataBinder.ViewHolder, and binding hands that holder, together with the cursor already
 * moved to the row, to one shared EventDataBinder.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;

/**
 * Event and meeting rows of a schedule cursor; tapping a row opens the event or the meeting.
 */
public class EventRecyclerViewAdapter extends CursorRecyclerViewAdapter<EventDataBinder.ViewHolder> {
    private final EventDataBinder mBinder;

    public EventRecyclerViewAdapter(Context context, Cursor cursor) {
        super(context, cursor);

        // A single binder built from the context serves every row.
        mBinder = new EventDataBinder(context);
    }

    @Override
    public EventDataBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_list_item_event, parent, false);

        return new EventDataBinder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventDataBinder.ViewHolder holder, Cursor cursor) {
        mBinder.bindListItem(holder, cursor);
    }
}
