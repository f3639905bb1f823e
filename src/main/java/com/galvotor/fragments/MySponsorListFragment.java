/*
 * Queries the exhibitors table for the sponsor rows the current user follows, using the full
 * query, and shows them through BaseSponsorListFragment. Refresh runs the same followed-exhibitors
 * sync as the exhibitor grid, because sponsors are rows of the exhibitors table.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The sponsors the current user follows, as a list; they are refreshed with the followed
 * exhibitors.
 */
public class MySponsorListFragment extends BaseSponsorListFragment {
    @Override
    public Uri getBaseUri() {
        // HashMap order is not fixed, so the parameters can appear in the URI in any order.
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("sponsor", true);
        params.put("my_exhibitors", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");
        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public String getScreenName() {
        return "/role/sponsors";
    }
}
