package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the HTML passed in the "content" argument, e.g. an item's full description.
 */
public class HtmlFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With no base URL, relative links and images in the content have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, getFragmentArgs().getString("content"), "text/html", "UTF-8", null);
        return webView;
    }
}
