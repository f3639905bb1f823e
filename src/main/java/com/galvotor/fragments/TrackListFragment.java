/*
 * Lists the tracks from the conference content provider in two-line rows showing the name and the
 * label. The loader queries the tracks table URI after buildUri applies the options, and the sort
 * comes from Track.SORT_OPTIONS starting at the first entry. Refreshing runs an event sync task,
 * and a tap routes to the events of the tapped row's track.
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

import com.galvotor.asynctasks.SyncEventsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Track;
import com.galvotor.options.Options;

import java.util.List;

/**
 * The event tracks, by position then name; a tap opens the sessions of the track.
 */
public class TrackListFragment extends BaseListFragment {
    @Override
    public void setupAdapter() {
        // The adapter starts with no cursor; each column in the from-array fills the view id at
        // the same position in the to-array, so name goes to text1 and label to text2.
        setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
                new String[] { Track.COL_NAME, Track.COL_LABEL }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
    }

    @Override
    public Uri getBaseUri() {
        return ConferenceProvider.tableUri("tracks");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        // The URI built here is recorded as the previous one before the loader is created.
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(), uri, Track.PROJECTION, null, null, null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // id is the row's _id value as reported by SimpleCursorAdapter, and it is passed on as the
        // track id.
        getRouter().showTrackEvents(id);
    }

    @Override
    public Options initOptions() {
        Options options = new Options() {
            @Override
            public int getDefaultSortIndex() {
                return 0;
            }

            @Override
            public List<String> getSortOptions() {
                return Track.SORT_OPTIONS;
            }
        };
        // Anonymous options have no constructor taking the config, so it is set here, as the other
        // option classes do in their constructors.
        options.setConfig(getConfig());
        return options;
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncEventsTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/event/tracks";
    }
}
