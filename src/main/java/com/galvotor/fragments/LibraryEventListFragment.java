/*
 * Event library screen: a collateral list filtered with query_type 1 and owner_type_id 4, reported
 * as "/green/event_library". BaseLibraryListFragment does the loading and display.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

public class LibraryEventListFragment extends BaseLibraryListFragment
{
    public String getScreenName()
    {
        return "/green/event_library";
    }

    public Uri getBaseUri()
    {
        Uri uri = ConferenceProvider.tableUri("collateral");
        uri = UriUtils.appendParameter(uri, "query_type", 1);
        uri = UriUtils.appendParameter(uri, "owner_type_id", 4);
        return uri;
    }
}
