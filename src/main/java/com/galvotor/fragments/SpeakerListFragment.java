/*
 * Lists speakers by pointing the shared user-list base at the users table with query_type 7,
 * reported under screen name /speaker and section type UiSections::Speakers, with refresh turned
 * off.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

public class SpeakerListFragment extends BaseUserListFragment {

    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("users");
        uri = UriUtils.appendParameter(uri, "query_type", 7);
        return uri;
    }

    public String getScreenName() {
        return "/speaker";
    }

    public boolean isRefreshable() {
        return false;
    }

    public String getSectionType() {
        return "UiSections::Speakers";
    }

}
