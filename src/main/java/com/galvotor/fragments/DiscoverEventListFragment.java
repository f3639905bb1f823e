/*
 * Supplies the event list with a URI asking the provider for events matched to the current user's
 * tag ids, which are read from the local database for the Config user id; query_type is sent as 1
 * and the list reports itself as not refreshable.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverEventListFragment extends BaseEventListFragment {

    @Override
    public Uri getBaseUri() {
        String tagIds = User.getCurrentUserTagIds( getConfig().getDbHelper(), getConfig().getUserId() );
        Map< String, Object > params = new HashMap<>();
        params.put( "discover", true );
        params.put( "current_user_tag_ids", tagIds );
        params.put( "query_type", 1 );

        Uri uri = ConferenceProvider.tableUri( "events" );
        return UriUtils.appendParameters( uri, params );
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/tag/match?item_key_id=9";
    }
}
