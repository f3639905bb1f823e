/*
 * Gives the exhibitor list the same exhibitors query, SyncExhibitorsTask refresh, section type and
 * screen name as ExhibitorGridFragment. DiscoverExhibitorListFragment subclasses it to swap in a
 * discover query.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorListFragment extends BaseExhibitorListFragment {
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
    public String getScreenName() {
        return "/exhibitor/exhibitor";
    }

    @Override
    public String getSectionType() {
        return "UiSections::Exhibitors";
    }

}
