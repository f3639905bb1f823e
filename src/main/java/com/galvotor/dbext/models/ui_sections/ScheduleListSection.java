/*
 * Shows the upcoming schedule of the current user as one list item drawn from the events table.
 * Anonymous users get an empty section without any query. For others, loadData restarts the
 * loader, onCreateLoader encodes query type 5, a row limit and the first event sort order as URI
 * parameters, and onLoadFinished turns the rows into Events inside one ScheduleListSectionItem. A
 * loader reset empties the item list.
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
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.ScheduleListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        return Action.getIconString("EVENTS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // For anonymous users the loader is never started, so onLoadFinished is never called and
        // the section stays empty.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            loaderManager.restartLoader(R.id.section_item_schedule_list, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // Query type 5 selects which events the provider returns, and getCount limits the rows.
        // The order is the first entry of Event.SORT_OPTIONS.
        params.put("limit", getCount());
        params.put("order", Event.SORT_OPTIONS.get(0));
        params.put("query_type", 5);

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        // The sessions projection must contain the columns that Event.createAllFromRowSet reads
        // below.
        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor and a zero-row cursor both lead to an empty item list.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            // All events share one list item, so the section holds either zero or one item.
            final UiSectionItem item = new ScheduleListSectionItem(this, events);
            final List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Unlike the poster sections, a reset here clears the items, so nothing built from the old
        // result is shown afterwards.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
