/*
 * Shows exhibitor rows in a GridView. The rows come from a CursorLoader whose URI is built by the
 * inherited buildUri under the exhibitor options. The loader's cursor is handed to
 * ExhibitorGridAdapter in onLoadFinished and withdrawn in onLoaderReset, and the adapter inflates
 * one cell per row and has ExhibitorDataBinder fill it. A tap routes to the exhibitor screen with
 * the row id and the sponsor flag; the sponsor grid subclass changes that flag to 1 and swaps in
 * the sponsor options.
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
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvotor.R;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.options.ExhibitorOptions;
import com.galvotor.options.Options;

/**
 * Searchable grid of rows from the "exhibitors" table; cells open the exhibitor screen.
 */
public abstract class BaseExhibitorGridFragment extends BaseGridFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android never calls the fragment's options menu callbacks, so the search
        // item from setupMenuItems would not be added.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_grid;
    }

    @Override
    public void setupGridView(View rootView) {
        setGridView((GridView) rootView.findViewById(R.id.grid_view));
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
        setGridAdapter(new ExhibitorGridAdapter(getActivity()));
    }

    public CursorAdapter getAdapter() {
        // The cast holds because setupAdapter installs an ExhibitorGridAdapter; a subclass that
        // installs another adapter type would break onLoadFinished and onLoaderReset.
        return (CursorAdapter) getGridAdapter();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        // Selection, selection arguments and sort order are null, so the URI alone decides which
        // rows come back and in what order.
        return new CursorLoader(getActivity(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        getAdapter().swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases the cursor; swapCursor does not
        // close the old cursor, because the loader owns it.
        getAdapter().swapCursor(null);
    }

    /**
     * The sponsor flag passed to the exhibitor screen: 0 titles it as an exhibitor.
     */
    public int getSponsorFlag() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the row's _id value as CursorAdapter reports it, so the cursor must carry an _id
        // column.
        getRouter().showExhibitor(id, getSponsorFlag());
    }

    static class ExhibitorGridAdapter extends CursorAdapter {
        private final ExhibitorDataBinder mBinder;

        ExhibitorGridAdapter(Context context) {
            // Starts with no cursor and flags 0, so the adapter neither requeries nor watches the
            // cursor itself, and new data arrives only through swapCursor.
            super(context, null, 0);
            mBinder = new ExhibitorDataBinder(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_exhibitor_grid, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            mBinder.bindGridItem(view, context, cursor);
        }
    }
}
