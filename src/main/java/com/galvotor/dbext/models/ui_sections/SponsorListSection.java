/*
 * Shows sponsoring exhibitors as one list item loaded from the exhibitors table. loadData restarts
 * the section's loader each time it is called. onCreateLoader asks for full rows filtered to
 * sponsors, ordered by the first sponsor sort option and capped at getCount. onLoadFinished
 * converts all rows into Exhibitors held by one SponsorListSectionItem, and a loader reset clears
 * the items.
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
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.SponsorListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SponsorListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        // The icon is borrowed from the action key of the sponsors view.
        return Action.getIconString("SPONSORS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // There is no anonymous-user check here, so the sponsor list loads for every user.
        loaderManager.restartLoader(R.id.section_item_sponsor_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // full_query and sponsor are sent as URI parameters, and the provider applies them. The
        // order uses SPONSOR_SORT_OPTIONS rather than the general exhibitor ordering.
        params.put("full_query", true);
        params.put("sponsor", true);
        params.put("order", Exhibitor.SPONSOR_SORT_OPTIONS.get(0));
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
        uri = UriUtils.appendParameters(uri, params);

        // The list projection limits the columns to those that Exhibitor.createAllFromRowSet
        // reads.
        final CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // When nothing matches, or there is no cursor, the section shows no items.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<Exhibitor> exhibitors = Exhibitor.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            // All exhibitors go into one item, so the section holds either zero or one item.
            final UiSectionItem item = new SponsorListSectionItem(this, exhibitors);
            final List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the items on reset keeps the section from showing the previous result.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
