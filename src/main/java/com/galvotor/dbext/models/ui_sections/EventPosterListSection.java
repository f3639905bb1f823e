/*
 * Loads the posters of one event, limited to the section count, and shows them as a single
 * EventPosterListSectionItem. The event id comes from the section args. It filters the posters
 * table through an event_id parameter, and the results use the first poster sort option and the
 * list projection. onLoadFinished converts the cursor into Poster models, or leaves the section
 * empty when nothing matches.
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
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventPosterListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPosterListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Reads "z_id" from the section args; both the query and the item built in onLoadFinished use
     * this value.
     */
    public long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager manager) {
        manager.restartLoader(R.id.section_item_event_poster_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Filtering by event_id here is what separates this section from the discover poster list,
        // which filters by user tags instead.
        parameters.put("event_id", getEventId());
        parameters.put("full_query", true);
        parameters.put("limit", getCount());
        parameters.put("order", Poster.SORT_OPTIONS.get(0));

        // This uses the same projection as the discover poster section, so
        // Poster.createAllFromRowSet sees the same columns in both.
        String[] projection = PosterQueryBuilder.LIST_PROJECTION;

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // No posters for the event gives an empty item list rather than an item with an empty
        // poster list.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<Poster> posters = Poster.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
        // Unlike the discover item, this item also receives the event id next to the posters.
        UiSectionItem item = new EventPosterListSectionItem(this, getEventId(), posters);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
