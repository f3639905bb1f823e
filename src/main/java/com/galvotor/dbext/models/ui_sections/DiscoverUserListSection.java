/*
 * Shows a limited list of attendees suggested for discovery, matched to the current user's tags,
 * as one item in this section. It follows the same flow as the other discover sections. Anonymous
 * users get an empty list at once. Otherwise a restarted loader queries the users table with the
 * ATTENDEE_LIST_PROJECTION columns, and onLoadFinished turns the rows into User models inside a
 * single DiscoverUserListSectionItem.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.DiscoverUserListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverUserListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("DISCOVER_USERS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // No query is made for an anonymous user, so onCreateLoader never runs and no tag ids are
        // looked up.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        loaderManager.restartLoader(R.id.section_item_discover_user_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        String userTagIds = User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

        Map<String, Object> parameters = new HashMap<String, Object>();
        // Unlike the poster and sponsor sections, no full_query flag is sent; query type 2 is
        // passed to the provider instead.
        parameters.put("discover", true);
        parameters.put("current_user_tag_ids", userTagIds);
        parameters.put("query_type", 2);
        parameters.put("limit", getCount());
        // This uses the second entry of User.SORT_OPTIONS, not the first as the other discover
        // sections do with their own lists.
        parameters.put("order", User.SORT_OPTIONS.get(1));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.ATTENDEE_LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor gives an empty item list, so no DiscoverUserListSectionItem is
        // made with zero users.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<User> users = User.createAllFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new DiscoverUserListSectionItem(this, users);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
