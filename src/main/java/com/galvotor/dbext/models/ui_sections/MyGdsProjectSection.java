/*
 * Shows values taken from the custom data of an items row for the current user, selected by the
 * section's "key" parameter. onCreateLoader asks only for the custom_data column, filtered by the
 * user's id and z_type_id 2. onLoadFinished reads one Item, extracts up to getCount() values for
 * the key, and shows them as one MyGdsProjectSectionItem. If there is no row, no custom data, no
 * key or no values, the section gets an empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.MyGdsProjectSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyGdsProjectSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The loader id comes from getUniqueId() rather than from a fixed resource id as in
            // the other sections.
            loaderManager.restartLoader(getUniqueId(), null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameter(uri, "z_id", getConfig().getUser().id);
        uri = UriUtils.appendParameter(uri, "z_type_id", 2);

        // A one-column projection is enough because only custom_data is read back.
        String[] projection = new String[1];
        projection[0] = "custom_data";

        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // dataFound records whether a list was set, so any failed nested check falls through
            // to the single empty-list call at the end.
            boolean dataFound = false;

            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            // Only one Item is built from the cursor, even if several rows match.
            Item item = Item.createFromRowSet(rowSet, false);

            String customDataAsString = item.getCustomData();

            if (!TextUtils.isEmpty(customDataAsString)) {
                String key = getParameter("key");

                if (!TextUtils.isEmpty(key)) {
                    // getCount() is passed as the cap on how many values come back for the key.
                    List<String> values = Item.getKeysForCustomData(key, customDataAsString, getCount());

                    if (values != null && !values.isEmpty()) {
                        dataFound = true;

                        UiSectionItem sectionItem = new MyGdsProjectSectionItem(this, values);
                        List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
                        sectionItems.add(sectionItem);

                        setItems(sectionItems);
                    }
                }
            }

            if (!dataFound) {
                setItems(Collections.<UiSectionItem>emptyList());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }
}
