/*
 * Loads the events linked to one poster and shows them as a single list item. loadData restarts
 * this section's loader, onCreateLoader encodes the query as URI parameters on the events table,
 * and onLoadFinished converts every returned row into an Event. All events go into one
 * PosterEventListSectionItem rather than one item per row. When no rows come back, the item list
 * is set to empty.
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
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.PosterEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getPosterId() {
        // The poster id comes from the "z_id" argument; a missing key gives 0.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Restarting instead of initialising the loader forces a fresh query on each loadData
        // call.
        loaderManager.restartLoader(R.id.section_item_poster_event_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Query type 1 with a poster_id filter restricts the events to this poster. The first
        // entry of Event.SORT_OPTIONS fixes the order, and getCount caps how many rows the
        // provider returns.
        params.put("query_type", 1);
        params.put("order", Event.SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        params.put("poster_id", getPosterId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // createAllFromRowSet reads every row of the cursor, so the list holds as many events
            // as the query returned, up to the limit.
            final List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            // The item receives this section as well as the events, which gives it access back to
            // the section.
            final UiSectionItem item = new PosterEventListSectionItem(this, events);
            final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
