/*
 * Shows event tracks as one list item loaded from the tracks table. loadData restarts the
 * section's loader on each call. onCreateLoader sends only a row limit and the first track sort
 * order as URI parameters. onLoadFinished turns all rows into Track objects inside one
 * TrackListSectionItem, and a loader reset clears the items.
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
import com.galvotor.db.models.Track;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.TrackListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        // The icon comes from the action key of the event-tracks view.
        return Action.getIconString("EVENT_TRACKS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // No anonymous-user check is made, so tracks load for every user.
        loaderManager.restartLoader(R.id.section_item_track_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // No filter is applied: getCount caps the rows, and the first entry of Track.SORT_OPTIONS
        // sets their order.
        params.put("limit", getCount());
        params.put("order", Track.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tracks"));
        uri = UriUtils.appendParameters(uri, params);

        // The projection is null, unlike the other sections, so the provider returns all columns
        // of the tracks query and createAllFromRowSet can read any of them.
        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, null, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor and a zero-row cursor both leave the section empty.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<Track> tracks = Track.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            // All tracks go into one item, so the section holds either zero or one item.
            final UiSectionItem item = new TrackListSectionItem(this, tracks);
            final List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Resetting clears the item list so the old tracks are not shown after a reset.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
