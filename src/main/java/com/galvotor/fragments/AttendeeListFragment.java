package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.SyncAttendeesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

/**
 * All attendees of the conference; a refresh syncs them from the server.
 */
public class AttendeeListFragment extends BaseUserListFragment {
    /**
     * Reads the users table with the attendees query type, so only attendees are listed.
     */
    @Override
    public Uri getBaseUri() {
        return UriUtils.appendParameter(ConferenceProvider.tableUri("users"), "query_type",
                UserQueryBuilder.QUERY_TYPE_ATTENDEES);
    }

    @Override
    public void refreshData() {
        // A refresh runs a SyncAttendeesTask through the base fragment's runDataSyncTask rather
        // than only reloading the cursor.
        runDataSyncTask(new SyncAttendeesTask(getConfig()));
    }

    @Override
    public String getScreenName() {
        return "/user";
    }

    /**
     * Reports the users section type and, above, the screen name "/user" to the base user list.
     */
    @Override
    public String getSectionType() {
        return UiSection.UI_SECTION_USERS;
    }
}
