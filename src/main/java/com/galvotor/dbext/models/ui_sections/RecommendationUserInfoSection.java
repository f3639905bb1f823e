/*
 * Shows the profile of one recommended user as a single section item. Unlike the sections that
 * build their own CursorLoader, this one describes its query in getQuery, with the users-table URI
 * and the recommendation projection. onCreateLoader hands loader creation to the inherited
 * getCursorLoader. onLoadFinished forwards the cursor to loadItems, which maps the first row to a
 * User and sets one item, or an empty list when there is no row.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.RecommendationUserInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendationUserInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    private final static String TAG = "RecommendationUserInfoSection";

    public long getUserId() {
        // The user id is the "z_id" long from the section arguments, or 0 when it is absent.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Each call restarts the loader under this section's id, so a new query replaces any
        // loaded result.
        loaderManager.restartLoader(R.id.section_item_recommendation_user_info, null, this);
    }

    @Override
    public AndroidQuery getQuery() {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        // The user id and query type 10 are appended as separate URI parameters, and the provider
        // reads them from there. There is no selection clause.
        uri = UriUtils.appendParameter(uri, "id", getUserId());
        uri = UriUtils.appendParameter(uri, "query_type", 10);


        return new AndroidQuery.Builder().uri(uri)
                         .projection(UserQueryBuilder.RECOMMENDATION_PROJECTION)
                         .build();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader comes from the base class rather than being built here, so query details stay
        // in getQuery.
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor handling lives in loadItems, so it can also be called directly with any
        // cursor outside the loader callback.
        loadItems(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void loadItems(Cursor cursor) {
        // A null or empty cursor clears the section to no items.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final User user = User.createFromRowSet(new AndroidDbRowSet(cursor), false);
            final UiSectionItem item = new RecommendationUserInfoSectionItem(user);
            final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }
}
