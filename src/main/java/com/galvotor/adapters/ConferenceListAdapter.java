package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.db.models.Conference;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.DateUtils;

/**
 * Conference rows: the name above the dates, in the conference's own time zone. The row id is the
 * conference id, which the list hands on when a row is chosen.
 */
public class ConferenceListAdapter extends CursorAdapter {
    public ConferenceListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new Conference is filled from the cursor's current row on every bind.
        Conference conference = new Conference();
        conference.initFromRowSet(new AndroidDbRowSet(cursor));

        ((TextView) view.findViewById(android.R.id.text1)).setText(conference.getName());

        TextView datesView = (TextView) view.findViewById(android.R.id.text2);
        String dates = getDates(conference);

        datesView.setText(dates);
        // The dates line is hidden when getDates gives null or empty, so the name stands alone.
        datesView.setVisibility(TextUtils.isEmpty(dates) ? View.GONE : View.VISIBLE);
    }

    /** "Tue, May 14 - Thu, May 16", or one date for a one-day conference; null without a start. */
    public String getDates(Conference conference) {
        // Start and finish are formatted in the conference's time zone, so the device's zone does
        // not shift the days.
        String timezone = conference.getTimezone();

        if (TextUtils.isEmpty(conference.getStart())) {
            return null;
        }

        String start = DateUtils.formatShortDate(conference.getStart(), timezone);
        // A missing finish gives only the start date; so does a finish that formats to the same
        // day as the start.
        String finish = TextUtils.isEmpty(conference.getFinish()) ? null
                : DateUtils.formatShortDate(conference.getFinish(), timezone);

        return finish == null || finish.equals(start) ? start : start + " - " + finish;
    }
}
