/*
 * Shows poster rows as a list with no section headers, with a search item in the menu and the
 * poster options. Rows come from a CursorLoader on the inherited buildUri. PosterListAdapter
 * inflates a row per cursor row and has PosterDataBinder bind it. A tap opens the poster screen by
 * row id; unlike the exhibitor lists, no sponsor flag is passed.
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
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.PosterOptions;

/**
 * Searchable list of rows from the "posters" table; rows open the poster screen.
 */
public abstract class BasePosterListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android skips the fragment's options menu callbacks and the search item
        // from setupMenuItems never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
    }

    @Override
    public Options initOptions() {
        return new PosterOptions(getConfig());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new PosterListAdapter(getActivity()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        // Only the URI selects rows; selection, arguments and sort order are null.
        return new CursorLoader(getActivity(), uri, PosterQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // id comes from the cursor's _id column through CursorAdapter.
        getRouter().showPoster(id);
    }

    static class PosterListAdapter extends CursorAdapter {
        private final PosterDataBinder mBinder;

        PosterListAdapter(Context context) {
            // Starts empty with flags 0, meaning no auto-requery and no content observer, so new
            // rows arrive only as a new cursor.
            super(context, null, 0);
            mBinder = new PosterDataBinder(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_poster, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            mBinder.bindListItem(view, context, cursor);
        }
    }
}
