/*
 * Builds the poster list's URI as a discover query on the posters table, passing full_query and
 * the tag ids that User.getCurrentUserTagIds reads for the Config user id. isRefreshable returns
 * false for this list.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverPosterListFragment extends BasePosterListFragment {
    @Override
    public Uri getBaseUri() {
        String tagIds = User.getCurrentUserTagIds( getConfig().getDbHelper(), getConfig().getUserId() );
        Map< String, Object > params = new HashMap<>();
        params.put( "discover", true );
        params.put( "current_user_tag_ids", tagIds );
        params.put( "full_query", true );

        Uri uri = ConferenceProvider.tableUri( "posters" );
        return UriUtils.appendParameters( uri, params );
    }

    @Override
    public String getScreenName() {
        return "/tag/match?item_key_id=17";
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }
}
