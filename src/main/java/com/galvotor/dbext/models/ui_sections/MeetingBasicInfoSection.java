/*
 * Shows basic information for one meeting, whose id comes from the section arguments under "z_id".
 * loadData always restarts the loader. onCreateLoader turns the id into an events-table URI, and
 * onLoadFinished wraps the result in a single MeetingBasicInfoSectionItem, or sets an empty list
 * when no row matches.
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
import com.galvotor.dbext.models.ui_section_items.MeetingBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getMeetingId() {
        // Read on each call, so onCreateLoader uses whatever id the arguments hold when the loader
        // is created.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_meeting_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // query_type and id are sent as URI query parameters. The selection, selection arguments
        // and sort order passed to CursorLoader stay null.
        params.put("query_type", 6);
        params.put("id", getMeetingId());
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
            // A single Event is built from the row set and wrapped in one item, even if the cursor
            // holds more than one row.
            Event evt = Event.createFromRowSet(rowSet, false);

            UiSectionItem sectionItem = new MeetingBasicInfoSectionItem(evt);
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            sectionItems.add(sectionItem);

            setItems(sectionItems);
        }
    }

    /**
     * Items from the last load stay in place when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }
}
