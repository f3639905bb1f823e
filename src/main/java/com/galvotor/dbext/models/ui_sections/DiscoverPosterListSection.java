/*
 * Loads a limited list of discovery posters for the signed-in user and shows them as one item in
 * this section. The data comes asynchronously from the conference content provider. loadData
 * either clears the section for an anonymous user or restarts a loader. The LoaderManager then
 * calls onCreateLoader, which builds the query URI, and onLoadFinished, which turns the cursor
 * into Poster models inside a single DiscoverPosterListSectionItem. A null or empty cursor leaves
 * the section with an empty item list.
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
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.DiscoverPosterListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverPosterListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("DISCOVER_POSTERS_VIEW");
    }

    /**
     * Restarting, rather than initializing, discards any earlier loader with the same id, so each
     * call runs a fresh query.
     */
    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        loaderManager.restartLoader(R.id.section_item_discover_poster_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        // The tag ids are read each time a loader is created, so a restart uses the user's tags as
        // they are at that moment.
        String userTagIds = User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("full_query", true);
        // getCount caps how many posters come back, and the first entry of Poster.SORT_OPTIONS
        // sets their order.
        parameters.put("limit", getCount());
        parameters.put("order", Poster.SORT_OPTIONS.get(0));
        parameters.put("discover", true);
        parameters.put("current_user_tag_ids", userTagIds);

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, PosterQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty result still calls setItems, so the section always ends with a defined item
        // list.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<Poster> posters = Poster.createAllFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new DiscoverPosterListSectionItem(this, posters);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    /**
     * Nothing is released here because the section keeps the cursor in no field.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
