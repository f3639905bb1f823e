/*
 * Gives the base web view fragment the help page URL: the current conference's support URL when it
 * is set and non-empty, otherwise a fixed support address.
 */
package com.galvotor.fragments;

import android.text.TextUtils;

import com.galvotor.db.models.Conference;

public class HelpFragment extends ZWebViewFragment
{
    public String getURL() {
        String url = "https://support.example";

        Conference conference = getConfig().getConference();
        if (conference != null && !TextUtils.isEmpty(conference.getSupportUrl())) {
            url = conference.getSupportUrl();
        }

        return url;
    }

    @Override
    public String getScreenName()
    {
        return "/help";
    }
}
