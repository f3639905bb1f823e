/*
 * Queries the posters table for the current user's posters using the full query, and refreshes
 * them through the my-posters sync task. List display and row handling come from
 * BasePosterListFragment.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyPostersTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The posters on the current user's list.
 */
public class MyPosterListFragment extends BasePosterListFragment {
    @Override
    public Uri getBaseUri() {
        // HashMap order is not fixed, so the order of the parameters in the URI can vary.
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("my_posters", true);

        Uri uri = ConferenceProvider.tableUri("posters");
        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyPostersTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public String getScreenName() {
        return "/poster/mine";
    }
}
