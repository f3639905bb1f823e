/*
 * Shows a carousel of users recommended to the signed-in attendee, loaded from the users table.
 * loadData skips the query entirely for anonymous users and sets an empty list. For everyone else
 * it restarts this section's loader, which leads to onCreateLoader building a URI with the
 * recommendation filter, a row limit and a sort order. onLoadFinished turns all returned rows into
 * User objects held by one carousel item. The section's icon is looked up by the same action key
 * used for the user-discovery view.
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
import com.galvotor.dbext.models.ui_section_items.RecommendedUserCarouselSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendedUserCarouselSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        return Action.getIconString("DISCOVER_USERS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Anonymous users get no recommendations: the items are set to empty right away and no
        // loader is started, so onCreateLoader never runs for them.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            loaderManager.restartLoader(R.id.section_item_recommended_user_carousel, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

        Map<String, Object> params = new HashMap<>();
        // recommended=true with query type 2 selects the recommended users. The limit comes from
        // getCount, and the order uses the second entry of User.SORT_OPTIONS, index 1, not the
        // first.
        params.put("recommended", true);
        params.put("query_type", 2);
        params.put("limit", getCount());
        params.put("order", User.SORT_OPTIONS.get(1));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, params);

        // The attendee-list projection fixes the columns that createAllFromRowSet later reads from
        // this cursor.
        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.ATTENDEE_LIST_PROJECTION, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty result leaves the carousel with no item at all rather than an empty
        // carousel item.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<User> users = User.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            // All users go into a single carousel item, so the section always has zero or one
            // item.
            final UiSectionItem item = new RecommendedUserCarouselSectionItem(this, users);
            final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
