/*
 * Loads a limited list of events and shows them as a single EventsUpcomingSectionItem. Whether
 * child sessions are included depends on a section parameter. shouldShowChildSessions reads that
 * parameter, and onCreateLoader uses it to pick one of two query types, with the section count as
 * the limit and the first event sort option as the order. onLoadFinished turns the rows into Event
 * models, or sets an empty list on no data.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.EventsUpcomingSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsUpcomingSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("EVENTS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Unlike the discover sections, there is no anonymous-user check, so the loader always
        // runs.
        loaderManager.restartLoader(R.id.section_item_events_upcoming, null, this);
    }

    public boolean shouldShowChildSessions() {
        // An empty value returns false. Otherwise Boolean.parseBoolean is true only for "true" in
        // any letter case, so "yes" or "1" also give false.
        String pref = getParameter("show_child_sessions");
        if (StringUtils.isEmpty(pref)) {
            return false;
        }
        return Boolean.parseBoolean(pref);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("limit", getCount());
        parameters.put("order", Event.SORT_OPTIONS.get(0));

        // The flag picks query type 3 when child sessions are wanted and 4 otherwise; the numbers
        // are passed through to the provider unchanged.
        if (shouldShowChildSessions()) {
            parameters.put("query_type", 3);
        } else {
            parameters.put("query_type", 4);
        }

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // No matching events gives an empty item list instead of an EventsUpcomingSectionItem with
        // no events.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new EventsUpcomingSectionItem(this, events);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
