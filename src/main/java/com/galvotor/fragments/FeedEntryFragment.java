package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvotor.util.DateUtils;

/**
 * Shows one news feed entry (title, publication time and content, styled with the feed's
 * stylesheet) from the arguments the feed list passes.
 */
public class FeedEntryFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the activity-wide arguments, not this fragment's own.
        Bundle args = getFragmentArgs();
        String stylesheet = args.getString("feed_entry_stylesheet");
        String title = args.getString("feed_entry_title");
        // The timestamp is shown in the conference's time zone, not the device's.
        String published = DateUtils.getDateTimeFromTimestampWithFractionalSeconds(
                args.getString("feed_entry_published"), getConfig().getConference().getTimezone());
        String content = args.getString("feed_entry_content");

        // Title and date are escaped, so they render as text, and a missing one shows as "null".
        // Stylesheet and content go in as raw markup; a missing one adds nothing.
        String html = "<html><head><style>" + (stylesheet == null ? "" : stylesheet) + "</style></head><body>"
                + "<h2>" + TextUtils.htmlEncode(String.valueOf(title)) + "</h2>"
                + "<p>" + TextUtils.htmlEncode(String.valueOf(published)) + "</p>"
                + (content == null ? "" : content) + "</body></html>";

        WebView webView = new WebView(getActivity());
        // Relative links and images in the content resolve against the entry's own address.
        webView.loadDataWithBaseURL(args.getString("feed_entry_uri"), html, "text/html", "UTF-8", null);
        return webView;
    }
}
