/*
 * Lists the events in which one user appears as a speaker, as a single list item. The user id
 * comes from the section arguments and goes into the events-table URI as the speaker_user_id
 * parameter. It is used again when the item is built. loadData restarts the loader, and the loader
 * manager drives onCreateLoader and onLoadFinished. An empty or missing result yields no items.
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
import com.galvotor.dbext.models.ui_section_items.SpeakerEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeakerEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getUserId() {
        // The speaker's user id is the "z_id" argument, or 0 when the key is missing.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // restartLoader throws away any earlier loader with this id, so a repeated loadData
        // queries again.
        loaderManager.restartLoader(R.id.section_item_speaker_event_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The same query type 1, sort order and limit used for poster events are applied here,
        // with the filter switched to speaker_user_id.
        params.put("query_type", 1);
        params.put("order", Event.SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        params.put("speaker_user_id", getUserId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With no rows, or no cursor, the section gets an empty item list.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            // The item also receives the speaker's user id, read again from the arguments,
            // alongside the events.
            final UiSectionItem item = new SpeakerEventListSectionItem(this, getUserId(), events);
            final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
