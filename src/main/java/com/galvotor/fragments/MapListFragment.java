/*
 * Lists the maps from the conference content provider using the platform's one-line list item,
 * which shows only the name column. initOptions supplies the sorting, with ZMap.SORT_OPTIONS as
 * the choices and the first entry as the default. refreshData runs a map sync task, and a tap
 * passes the row id to the router as the map id.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.galvotor.asynctasks.SyncMapsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.ZMap;
import com.galvotor.options.Options;

import java.util.List;

/**
 * The conference maps by name; a tap opens the map.
 */
public class MapListFragment extends BaseListFragment {
    @Override
    public void setupAdapter() {
        // Starts with no cursor and with automatic requery off (flags 0); the name column fills
        // text1 of simple_list_item_1.
        setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[] { ZMap.COL_NAME }, new int[] { android.R.id.text1 }, 0));
    }

    @Override
    public Uri getBaseUri() {
        return ConferenceProvider.tableUri("maps");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(), uri, ZMap.PROJECTION, null, null, null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getRouter().showMap(id);
    }

    @Override
    public Options initOptions() {
        // Anonymous Options with index 0 of ZMap.SORT_OPTIONS as the default sort.
        Options options = new Options() {
            @Override
            public int getDefaultSortIndex() {
                return 0;
            }

            @Override
            public List<String> getSortOptions() {
                return ZMap.SORT_OPTIONS;
            }
        };
        options.setConfig(getConfig());
        return options;
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncMapsTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/map";
    }
}
