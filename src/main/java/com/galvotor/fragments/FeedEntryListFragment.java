/*
 * Lists news feed entries from the "feed_entries" table, ordered by the first of FeedEntry's sort
 * options, with no search, sort or section headers. Each time the activity is created, the
 * fragment starts a SyncFeedEntriesTask. The loader queries all columns, and FeedEntryListAdapter
 * binds each row as a FeedEntry. A tap copies the entry's fields into a Bundle under the keys
 * FeedEntryFragment reads, then routes there with the entry id.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncFeedEntriesTask;
import com.galvotor.binders.FeedEntryDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

/**
 * The news feed entries, newest first; opening the screen syncs the feed, and a row opens the
 * entry.
 */
public class FeedEntryListFragment extends BaseListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, including recreation, so the feed is synced each time
        // the screen is built.
        refreshData();
    }

    @Override
    public Uri getBaseUri() {
        // SORT_OPTIONS must not be empty; its first entry becomes the "order" parameter.
        return UriUtils.appendParameter(ConferenceProvider.tableUri("feed_entries"), "order",
                FeedEntry.SORT_OPTIONS.get(0));
    }

    /**
     * The feed has no search or sort options.
     */
    @Override
    public Uri buildUri() {
        // Only the config's buildUri is applied on top of the base URI, so the order set in
        // getBaseUri is the only ordering.
        return getConfig().buildUri(getBaseUri());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new FeedEntryListAdapter(getActivity()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        // A null projection returns every column, so the row set handed to FeedEntry holds all of
        // the table's columns.
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncFeedEntriesTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public String getScreenName() {
        // Replaces BaseFragment's default, which is the simple class name.
        return "/news";
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row view must carry its FeedEntry under tag_feed_entry; otherwise feedEntry is null
        // and the getters below throw.
        FeedEntry feedEntry = (FeedEntry) v.getTag(R.id.tag_feed_entry);

        // FeedEntryFragment shows the entry from these arguments.
        Bundle args = new Bundle();
        args.putString("feed_entry_title", feedEntry.getTitle());
        args.putString("feed_entry_uri", feedEntry.getUri());
        args.putString("feed_entry_content", feedEntry.getContent());
        args.putString("feed_entry_published", feedEntry.getPublished());
        args.putString("feed_entry_stylesheet", feedEntry.getStylesheet());

        // The entry id goes to the router together with the arguments that FeedEntryFragment
        // reads.
        getRouter().showFeedEntry(feedEntry.getId(), args);
    }

    static class FeedEntryListAdapter extends CursorAdapter {
        private final FeedEntryDataBinder mBinder = new FeedEntryDataBinder();

        FeedEntryListAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.section_list_item_feed_entry, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            FeedEntry feedEntry = new FeedEntry();
            // A new FeedEntry is read from the current row on each bind, so recycled views never
            // show a stale entry.
            feedEntry.initFromRowSet(new AndroidDbRowSet(cursor));
            mBinder.bindListItem(view, context, feedEntry);
        }
    }
}
