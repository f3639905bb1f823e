/*
 * Shows sponsor exhibitors picked for discovery as a single item, loaded through a cursor loader
 * from the conference content provider. Anonymous users skip the query and get an empty section.
 * For everyone else, onCreateLoader asks the exhibitors table for sponsors matched to the current
 * user's tag ids, capped at the section count. onLoadFinished wraps the resulting Exhibitor models
 * in one DiscoverSponsorListSectionItem.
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
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.DiscoverSponsorListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverSponsorListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("DISCOVER_SPONSORS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        // The loader id is specific to this section, so restarting it does not disturb the poster
        // or user discovery loaders.
        loaderManager.restartLoader(R.id.section_item_discover_sponsor_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The tag ids are looked up in the database helper for the configured user id each time
        // the loader is built.
        String userTagIds = User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("discover", true);
        // The sponsor flag narrows the exhibitors table to sponsors, and discover asks for the
        // discovery variant of the query.
        parameters.put("sponsor", true);
        parameters.put("current_user_tag_ids", userTagIds);
        parameters.put("full_query", true);
        parameters.put("limit", getCount());
        // The first entry of Exhibitor.SPONSOR_SORT_OPTIONS orders the sponsors, not the general
        // exhibitor sort options.
        parameters.put("order", Exhibitor.SPONSOR_SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
        uri = UriUtils.appendParameters(uri, parameters);

        return new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // If the cursor is null or has no rows, the section gets an empty list and no item is
        // built.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }
        List<Exhibitor> exhibitors = Exhibitor.createAllFromRowSet(new AndroidDbRowSet(data), false);
        UiSectionItem item = new DiscoverSponsorListSectionItem(this, exhibitors);
        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        items.add(item);
        setItems(items);    }

    /**
     * Left empty because the section keeps no cursor reference in a field.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }
}
