/*
 * General library screen: a collateral list with only query_type 1 appended and no owner_type_id
 * filter, unlike the event, exhibitor and poster variants.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

public class LibraryListFragment extends BaseLibraryListFragment
{
    public String getScreenName()
    {
        return "/green/library";
    }

    public Uri getBaseUri()
    {
        Uri uri = ConferenceProvider.tableUri("collateral");
        uri = UriUtils.appendParameter(uri, "query_type", 1);
        return uri;
    }
}
