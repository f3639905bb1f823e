/*
 * Shows events from the events table as a single MeetingsUpcomingSectionItem. The query uses
 * query_type 9, the default event order and getCount() as its limit. Anonymous users get an empty
 * list and no query. Otherwise restartLoader triggers onCreateLoader, and onLoadFinished turns the
 * cursor into Event objects.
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
import com.galvotor.dbext.models.ui_section_items.MeetingsUpcomingSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingsUpcomingSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("EVENTS_VIEW");
    }


    @Override
    public void loadData(LoaderManager loaderManager) {
        // The anonymous check comes first, so no loader is created or restarted for anonymous
        // users.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // restartLoader replaces any loader already registered under this id, so repeated
            // loadData calls re-run the query.
            loaderManager.restartLoader(R.id.section_item_meetings_upcoming, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // getCount() bounds the number of rows, and the first Event.SORT_OPTIONS entry is the
        // order used.
        params.put("limit", getCount());
        params.put("order", Event.SORT_OPTIONS.get(0));
        params.put("query_type", 9);
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            // Every returned row becomes an Event, and the whole list goes into one item that also
            // receives this section.
            List<Event> evts = Event.createAllFromRowSet(rowSet, false);

            UiSectionItem sectionItem = new MeetingsUpcomingSectionItem(this, evts);
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            sectionItems.add(sectionItem);

            setItems(sectionItems);
        }
    }

    /**
     * Items stay as last set when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }
}
