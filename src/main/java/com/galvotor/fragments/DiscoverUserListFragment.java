/*
 * Lists users from a discover query on the users table, filtered by the tag ids read for the
 * Config user id and sent with query_type 2, where the event discover list sends 1. The list
 * reports itself as not refreshable.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverUserListFragment extends BaseUserListFragment {

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/tag/match?item_key_id=1";
    }

    @Override
    public Uri getBaseUri() {
        String tagIds = User.getCurrentUserTagIds( getConfig().getDbHelper(), getConfig().getUserId() );
        Map< String, Object > params = new HashMap<>();
        params.put( "discover", true );
        params.put( "current_user_tag_ids", tagIds );
        params.put( "query_type", 2 );

        Uri uri = ConferenceProvider.tableUri( "users" );
        return UriUtils.appendParameters( uri, params );
    }
}
