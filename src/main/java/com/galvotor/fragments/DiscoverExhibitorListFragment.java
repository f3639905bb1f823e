/*
 * Replaces ExhibitorListFragment's URI with a discover query over the exhibitors table carrying
 * the exhibitor flag, full_query and the current user's tag ids from the local database. It also
 * returns false from isRefreshable, overriding the refresh setup of its parent.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverExhibitorListFragment extends ExhibitorListFragment {
    @Override
    public Uri getBaseUri() {
        String tagIds = User.getCurrentUserTagIds( getConfig().getDbHelper(), getConfig().getUserId() );
        Map< String, Object > params = new HashMap<>();
        params.put( "discover", true );
        params.put( "exhibitor", true );
        params.put( "current_user_tag_ids", tagIds );
        params.put( "full_query", true );

        Uri uri = ConferenceProvider.tableUri( "exhibitors" );
        return UriUtils.appendParameters( uri, params );
    }

    @Override
    public String getScreenName() {
        return "/tag/match?item_key_id=11";
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }
}
