/*
 * Lists the child events of one event. The parent id comes from the section's args under "z_id".
 * onCreateLoader queries the events table of ConferenceProvider for rows with that parent, limited
 * to getCount() and sorted by the first Event sort option. onLoadFinished then wraps all returned
 * events in a single ChildEventListSectionItem.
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
import com.galvotor.dbext.models.ui_section_items.ChildEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getEventId() {
        // Bundle.getLong returns 0 when "z_id" is absent, so the query then asks for events whose
        // parent id is 0.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // The loader id is a fixed resource id rather than getUniqueId, unlike the banner
        // sections.
        loaderManager.restartLoader(R.id.section_item_child_event_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 1);
        params.put("parent_id", getEventId());
        params.put("limit", getCount());
        params.put("order", Event.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor clears the items instead of producing an item with no events.
        if (cursor == null || (cursor != null && cursor.getCount() == 0)) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Every row is read into Event objects here, so the item holds plain events rather
            // than the cursor.
            List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            UiSectionItem item = new ChildEventListSectionItem(this, getEventId(), events);
            List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
