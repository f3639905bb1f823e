/*
 * Shows sponsors as a list, with the same exhibitors-table URI, sync task, screen name and section
 * type as the grid variant, on top of BaseSponsorListFragment.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class SponsorListFragment extends BaseSponsorListFragment {

    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("sponsor", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");
        // full_query and sponsor are appended to the URI as query parameters for the content
        // provider.
        return UriUtils.appendParameters(uri, params);
    }

    public void refreshData() {
        // Refreshing re-syncs exhibitors, because the sponsor list is drawn from the exhibitors
        // table.
        DataSyncTask task = new SyncExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }

    public String getScreenName() {
        return "/exhibitor/sponsor";
    }

    public String getSectionType() {
        return "UiSections::Exhibitors";
    }

}
