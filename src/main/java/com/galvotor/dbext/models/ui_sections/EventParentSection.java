/*
 * Loads the event related to the current event through a child_id query and shows it as one
 * EventParentSectionItem. The event id is read from the section args. It is sent to the events
 * table as child_id with query type 12, asking only for the _id and title columns. An empty or
 * null cursor leaves the section with no items.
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
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventParentSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParentSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        // The id is read from the args under "z_id" each time it is needed, and the loader Bundle
        // is not used.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_event_parent, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The current event's id goes in as child_id; query type 12 tells the provider how to use
        // it.
        parameters.put("query_type", 12);
        parameters.put("child_id", getEventId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, parameters);

        // Only _id and title are requested, so just those two columns are available to the Event
        // built in onLoadFinished.
        String[] projection = { "_id", "title" };

        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When no matching row exists, the section gets an empty list and no
        // EventParentSectionItem is created.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        Event event = Event.createFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new EventParentSectionItem(event);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
