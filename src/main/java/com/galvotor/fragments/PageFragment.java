package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvotor.config.Config;

/**
 * A PAGE_VIEW menu item: the HTML "content" of its parameters, shown as a page of the conference
 * site, so relative links and images resolve against the site and links open as in any web view.
 */
public class PageFragment extends ZWebViewFragment {

    /**
     * The conference web site, e.g. "https://host"; off production, the conference subdomain of
     * the app's domain.
     */
    public static String siteUrl(Config config) {
        String host = config.getConference().getHost();
        // In production a blank host still falls back to the subdomain address.
        if (config.isProduction() && !TextUtils.isEmpty(host)) {
            return "https://" + host;
        }
        return "https://" + config.getSubdomain() + "." + config.getDomain();
    }

    public String getContent() {
        String content = null;
        Bundle arguments = getArguments();
        // With no arguments or no parameters, the content stays null.
        String parameters = arguments == null ? null : arguments.getString("MENU_ITEM_PARAMETERS");

        if (!TextUtils.isEmpty(parameters)) {
            // The parameters must be a JSON object. Gson throws on malformed JSON or on any other
            // JSON type.
            JsonObject root = new JsonParser().parse(parameters).getAsJsonObject();
            JsonElement element = root.get("content");
            // A missing or JSON-null "content" leaves the content null.
            if (element != null && !element.isJsonNull()) {
                content = element.getAsString();
            }
        }

        return content;
    }

    @Override
    public String getURL() {
        return siteUrl(getConfig());
    }

    @Override
    public void loadPage() {
        // Nothing loads before the web view exists.
        if (mWebView != null) {
            String url = getURL();
            // The site URL also serves as the history URL of this page.
            mWebView.loadDataWithBaseURL(url, getContent(), "text/html", "UTF-8", url);
        }
    }

    @Override
    public String getScreenName() {
        return "/page";
    }
}
