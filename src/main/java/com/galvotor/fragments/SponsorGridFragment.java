/*
 * Shows sponsors in a grid. It gives the base grid an exhibitors-table URI with the full_query and
 * sponsor parameters set, and refreshes by running SyncExhibitorsTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class SponsorGridFragment extends BaseSponsorGridFragment {

    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("sponsor", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");
        // Both flags are appended to the URI as query parameters for the content provider to read.
        return UriUtils.appendParameters(uri, params);
    }

    public String getScreenName() {
        return "/exhibitor/sponsor";
    }

    public void refreshData() {
        // Uses the exhibitor sync because sponsor rows are read from the exhibitors table.
        DataSyncTask task = new SyncExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }

    public String getSectionType() {
        return "UiSections::Exhibitors";
    }

}
