/*
 * Shows a list of exhibitors that is not tied to one exhibitor id, as a single
 * ExhibitorListSectionItem. onCreateLoader asks the exhibitors table for a full query filtered by
 * the exhibitor flag. The request is ordered by the first sort option and capped by getCount().
 * onLoadFinished converts every row into an Exhibitor and publishes one item, or an empty list for
 * a null or empty cursor. The section icon comes from the EXHIBITORS_VIEW action.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitorListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        // The icon string is taken from the EXHIBITORS_VIEW action rather than from the section's
        // own data.
        return Action.getIconString("EXHIBITORS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_exhibitor_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Four parameters are sent: full_query, the exhibitor flag, the first entry of
        // Exhibitor.SORT_OPTIONS as the order, and getCount() as the limit.
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("exhibitor", true);
        params.put("order", Exhibitor.SORT_OPTIONS.get(0));
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
        uri = UriUtils.appendParameters(uri, params);
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null,
            null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        // All rows become Exhibitor models, and the whole list goes into a single item rather than
        // one item per exhibitor.
        List<Exhibitor> exhibitors = Exhibitor.createAllFromRowSet(new AndroidDbRowSet(data), false);

        UiSectionItem uiSectionItem = new ExhibitorListSectionItem(this, exhibitors);
        List<UiSectionItem> items = new ArrayList<>();
        items.add(uiSectionItem);

        setItems(items);
    }

    /**
     * Left empty because no field here keeps the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
