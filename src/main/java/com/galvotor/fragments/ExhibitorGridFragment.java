/*
 * Sets the exhibitor grid to query the exhibitors table with the full_query and exhibitor flags,
 * refresh by running a SyncExhibitorsTask through runDataSyncTask, and report the exhibitor
 * section type and screen name.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorGridFragment extends BaseExhibitorGridFragment {
    @Override
    public String getScreenName() {
        return "/exhibitor/exhibitor";
    }

    @Override
    public Uri getBaseUri() {
        Map< String, Object > params = new HashMap< String, Object >();
        params.put( "full_query", true );
        params.put( "exhibitor", true );

        Uri uri = ConferenceProvider.tableUri( "exhibitors" );
        uri = UriUtils.appendParameters( uri, params );

        return uri;
    }

    @Override
    public void refreshData() {
        // Each refresh builds a new sync task from the current Config.
        DataSyncTask syncTask = new SyncExhibitorsTask( getConfig() );
        runDataSyncTask( syncTask );
    }

    @Override
    public String getSectionType() {
        return "UiSections::Exhibitors";
    }
}
