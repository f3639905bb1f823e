/*
 * Loads the basic data of one event, picked by the id in the section's args, and shows it as a
 * single EventBasicInfoSectionItem. loadData restarts the loader without any guard. onCreateLoader
 * builds a query on the events table for that id. onLoadFinished builds one Event from the cursor,
 * or sets an empty list when no row comes back.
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
import com.galvotor.dbext.models.ui_section_items.EventBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The id comes from the section's own args under "z_id", not from the loader Bundle, which
     * loadData always passes as null.
     */
    public long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_event_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Query type 1 with an id asks the provider for that single event, using the
        // SESSIONS_PROJECTION columns.
        parameters.put("query_type", 1);
        parameters.put("id", getEventId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // No row for the id, for example when the event is missing, leaves the section empty
        // instead of building an Event.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        // Only one Event is built, so the section never shows more than one item.
        Event event = Event.createFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new EventBasicInfoSectionItem(event);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
