package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Web page for a link: the "link_url" argument from the router, or for a LINK_VIEW menu item the
 * "url" in its parameters.
 */
public class LinkFragment extends ZWebViewFragment {
    @Override
    public String getURL() {
        // The router's "link_url" wins. The menu item parameters are read only when it is null or
        // empty.
        String url = getFragmentArgs().getString("link_url");

        Bundle arguments = getArguments();
        if (TextUtils.isEmpty(url) && arguments != null) {
            String parameters = arguments.getString("MENU_ITEM_PARAMETERS");
            if (!TextUtils.isEmpty(parameters)) {
                // Parameters that are not a JSON object make this throw, and nothing here catches
                // it.
                JsonObject root = new JsonParser().parse(parameters).getAsJsonObject();
                JsonElement element = root.get("url");
                if (element != null && !element.isJsonNull()) {
                    url = element.getAsString();
                }
            }
        }

        // Null or empty when neither source gives a URL.
        return url;
    }
}
