/*
 * Lists posters from the posters table with full_query set, and refreshes by handing a
 * SyncPostersTask to the base class's runDataSyncTask. Unlike the post lists, its URI is not
 * passed through getConfig().buildUri.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostersTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PosterListFragment extends BasePosterListFragment {
    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);

        Uri uri = ConferenceProvider.tableUri("posters");
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncPostersTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public String getScreenName() {
        return "/poster";
    }

    @Override
    public String getSectionType() {
        // The section type string returned here marks this list as the posters section.
        return "UiSections::Posters";
    }
}
