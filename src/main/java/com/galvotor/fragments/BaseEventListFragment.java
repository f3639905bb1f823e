/*
 * Base for the event list screens. It builds the events URI from getQueryType, loads
 * SESSIONS_PROJECTION through a CursorLoader, and shows the rows through EventListAdapter. Options
 * come from EventOptions. Their sort index is read both when the adapter is made and when deciding
 * whether headers are allowed, and the adapter keeps its copy in a final field, so its grouping is
 * fixed when it is created. Search and filter menu items are added, and a row tap checks the row's
 * Event to choose between the meeting and event screens.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.BaseCursorAdapter;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.options.EventOptions;
import com.galvotor.options.Options;
import com.galvotor.util.DateUtils;
import com.galvotor.util.UriUtils;

/**
 * Searchable, filterable list of events read from the "events" table with the query type of the
 * subclass; rows open the event (or meeting) screen.
 */
public abstract class BaseEventListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu callbacks never run, so the search and filter
        // items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
        setupFilterMenuItem(menu);
    }

    /**
     * The events query type (see EventQueryBuilder); 1 lists all sessions.
     */
    public int getQueryType() {
        // Subclasses override this to list other kinds of events; getBaseUri reads it on each call
        // and puts it in the query_type parameter.
        return EventQueryBuilder.QUERY_TYPE_SESSIONS;
    }

    @Override
    public Uri getBaseUri() {
        return UriUtils.appendParameter(ConferenceProvider.tableUri("events"), "query_type", getQueryType());
    }

    @Override
    public Options initOptions() {
        return new EventOptions(getConfig(), false);
    }

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new EventFilterFragment();
    }

    @Override
    public void setupAdapter() {
        // The sort index and the header flag are copied into the adapter now. A later sort change
        // only changes the headers once a new adapter is built.
        setAdapter(new EventListAdapter(getBaseActivity(), getOptions().getSortIndex(),
                canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    /**
     * Headers group rows by day, title initial or track, matching sort indexes 0 to 2.
     */
    @Override
    public boolean canShowSectionHeaders() {
        int sortIndex = getOptions().getSortIndex();
        // For example, sort index 2 (track) allows headers, while 3 or -1 gives false. Those
        // indexes also fall to the adapter's default case, which returns a null header value.
        return sortIndex >= 0 && sortIndex <= 2;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The Event is read from a tag on the row's expander view. A missing tag is treated as a
        // plain event.
        Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);
        // Only getIsMeeting() == 1 marks a meeting. Any other value opens the event screen, and
        // both routes use the list row id.
        if (event != null && event.getIsMeeting() == 1) {
            getRouter().showMeeting(id);
        } else {
            getRouter().showEvent(id);
        }
    }

    /**
     * Event rows bound by EventDataBinder, under headers for the day, title initial or track.
     */
    static class EventListAdapter extends BaseCursorAdapter {
        private final EventDataBinder mBinder;
        private final int mSortIndex;
        private final String mTimezone;

        EventListAdapter(BaseActivity activity, int sortIndex, boolean showSectionHeaders) {
            super(activity, null, 0, showSectionHeaders);
            mBinder = new EventDataBinder(activity);
            mSortIndex = sortIndex;
            // The timezone is read once and used for every day header. getConference() must not
            // return null when the adapter is built.
            mTimezone = activity.getConfig().getConference().getTimezone();
        }

        @Override
        public String getSectionHeaderValue(Cursor cursor) {
            switch (mSortIndex) {
                case 0:
                    // Sort 0 turns the start time into a long date in the conference timezone, so
                    // sessions on the same day share one header.
                    return DateUtils.getLongDateFromXmlTime(
                            cursor.getString(cursor.getColumnIndex("start")), mTimezone);
                case 1:
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    // Sort 1 takes the title's first character in upper case; for example,
                    // "keynote" gives "K". Null or empty titles fall under an empty header.
                    return TextUtils.isEmpty(title) ? "" : title.substring(0, 1).toUpperCase();
                case 2:
                    String track = cursor.getString(cursor.getColumnIndex("track"));
                    // Sort 2 uses the track name unchanged; a null track falls under an empty
                    // header.
                    return track == null ? "" : track;
                default:
                    return null;
            }
        }

        @Override
        public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.section_list_item_event, parent, false);
        }

        @Override
        public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.list_item_section_header, parent, false);
            // The header layout wraps a freshly inflated event row built by newListItemView, so
            // every header view also contains a row of its own beneath the label.
            view.addView(newListItemView(context, cursor, view));
            return view;
        }

        @Override
        public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.item_header_label)).setText(getSectionHeaderValue(cursor));
        }

        @Override
        public void bindListItemView(View view, Context context, Cursor cursor) {
            // Row content is left entirely to EventDataBinder, which is created once per adapter.
            mBinder.bindListItem(view, context, cursor);
        }
    }
}
