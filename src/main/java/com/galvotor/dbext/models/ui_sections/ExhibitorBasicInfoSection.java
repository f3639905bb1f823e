/*
 * Loads one exhibitor and turns it into a single basic-info item. loadData restarts the loader
 * under a fixed resource id, which makes the LoaderManager call onCreateLoader. The resulting
 * CursorLoader queries the exhibitors table of ConferenceProvider through a URI that carries the
 * exhibitor id. onLoadFinished then converts the cursor into an Exhibitor and publishes it with
 * setItems, or publishes an empty list when the cursor is null or has no rows.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitorBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle.getLong yields 0 when "z_id" is absent, so a missing argument makes the query ask for
     * exhibitor 0 rather than fail.
     */
    public long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_exhibitor_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query options travel as URI parameters. UriUtils appends them after
        // getConfig().buildUri has adapted the table URI. The projection is the list projection
        // even though only one exhibitor is wanted.
        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("id", getExhibitorId());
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

        Exhibitor e = Exhibitor.createFromRowSet(new AndroidDbRowSet(data), false);

        UiSectionItem uiSectionItem = new ExhibitorBasicInfoSectionItem(e);
        List<UiSectionItem> uiSectionItems = new ArrayList<>();
        uiSectionItems.add(uiSectionItem);

        setItems(uiSectionItems);
    }

    /**
     * Left empty because no field of this class holds the cursor, so a reset leaves nothing to
     * drop.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
