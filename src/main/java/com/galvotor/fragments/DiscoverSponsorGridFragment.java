/*
 * Reads sponsors from the exhibitors table: the discover query carries the sponsor flag where the
 * exhibitor screens send the exhibitor flag, along with full_query and the current user's tag ids
 * from the Config database. The grid is not refreshable.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverSponsorGridFragment extends BaseSponsorGridFragment {
    @Override
    public Uri getBaseUri() {
        String tagIds = User.getCurrentUserTagIds( getConfig().getDbHelper(), getConfig().getUserId() );
        Map< String, Object > params = new HashMap<>();
        params.put( "discover", true );
        params.put( "sponsor", true );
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
