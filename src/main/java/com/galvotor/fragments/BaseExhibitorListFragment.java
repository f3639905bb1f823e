/*
 * Shows exhibitor rows as a plain list without section headers, with a search item in the menu and
 * the exhibitor options. Rows come from a CursorLoader on the inherited buildUri; onLoadFinished
 * and onLoaderReset are not overridden here. ExhibitorListAdapter inflates one row per cursor row
 * and has ExhibitorDataBinder bind it. A tap opens the exhibitor screen with the row id and the
 * sponsor flag, which the sponsor list subclass sets to 1.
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
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.options.ExhibitorOptions;
import com.galvotor.options.Options;

/**
 * Searchable list of rows from the "exhibitors" table; rows open the exhibitor screen.
 */
public abstract class BaseExhibitorListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android skips a fragment's options menu callbacks without this, so the search item would
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
    }

    @Override
    public Options initOptions() {
        return new ExhibitorOptions(getConfig());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new ExhibitorListAdapter(getActivity()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        // Selection, arguments and sort order are null, so the loader returns whatever the URI
        // alone selects.
        return new CursorLoader(getActivity(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    /**
     * The sponsor flag passed to the exhibitor screen: 0 titles it as an exhibitor.
     */
    public int getSponsorFlag() {
        return 0;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // id is the CursorAdapter row id, taken from the cursor's _id column.
        getRouter().showExhibitor(id, getSponsorFlag());
    }

    static class ExhibitorListAdapter extends CursorAdapter {
        private final ExhibitorDataBinder mBinder;

        ExhibitorListAdapter(Context context) {
            // No initial cursor; flags 0 turn off auto-requery and content observers, so the
            // loader is the only source of fresh data.
            super(context, null, 0);
            mBinder = new ExhibitorDataBinder(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_exhibitor, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            mBinder.bindListItem(view, context, cursor);
        }
    }
}
