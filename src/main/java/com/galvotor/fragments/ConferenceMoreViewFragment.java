/*
 * Shows the menu items one level below a given item in a RecyclerView built in code.
 * onActivityCreated starts a single loader whose URI asks the "menu_items" table for the next
 * level under the path in the arguments, ordered by path. The loader's cursor is swapped into
 * ZMenuItemListAdapter and withdrawn on reset. The fragment must be created with the
 * MENU_ITEM_LEVEL and MENU_ITEM_PATH arguments.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.adapters.ZMenuItemListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "more" menu: lists the menu items one level below this item's path; tapping one runs it.
 */
public class ConferenceMoreViewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int MENU_ITEM_LOADER = 1;

    private ZMenuItemListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills its parent and lays items out vertically through the LinearLayoutManager.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts without a cursor; rows appear once the loader delivers one.
        mAdapter = new ZMenuItemListAdapter(getActivity(), null);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a configuration change, initLoader reuses an existing loader with this id instead
        // of querying again.
        getLoaderManager().initLoader(MENU_ITEM_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // getArguments() must not be null. A missing level reads as 0, so the query asks for level
        // 1; level 2 here requests level 3 items.
        params.put("level", getArguments().getInt("MENU_ITEM_LEVEL") + 1);
        params.put("base_path", getArguments().getString("MENU_ITEM_PATH"));
        params.put("order", "menu_items.path ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("menu_items"));
        // The filter and the order travel only as URI parameters; the selection and sort order
        // passed to the loader stay null.
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getActivity(), uri, ZMenuItem.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's reference before the loader releases the cursor.
        mAdapter.swapCursor(null);
    }
}
