/*
 * Shows a list of values that are read from a custom-data JSON string under the section's key
 * parameter. loadData registers the loader under the section's unique id, and onCreateLoader
 * returns the inherited getCursorLoader. onLoadFinished reads the JSON through getCustomDataJson,
 * extracts the values with Item.getValuesForCustomData and publishes either one list item or an
 * empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_section_items.CustomDataListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCustomDataListSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataListSection extends CustomDataSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public void loadData(LoaderManager loaderManager) {
        // Using getUniqueId as the loader id keeps several custom-data sections on one
        // LoaderManager from replacing each other's loaders.
        loaderManager.restartLoader(getUniqueId(), null, this);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Records whether an item was published; if any check below fails, the flag stays false
        // and the section is cleared.
        boolean valuesFound = false;
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            if (data != null) {
                // Only the first row's first column is read, so any further rows in the cursor are
                // ignored.
                String json = getCustomDataJson(data);
                if (!TextUtils.isEmpty(json)) {
                    String key = getKey();
                    if (!TextUtils.isEmpty(key)) {
                        ArrayList<String> values = Item.getValuesForCustomData(key, json);

                        // A null or empty list counts as nothing found. The item gets the section
                        // itself along with the values.
                        if (values != null && !values.isEmpty()) {
                            valuesFound = true;

                            UiSectionItem item;
                            if (!showItemsAsCards()) {
                                item = new UserCustomDataListSectionItem(this, values);
                            } else {
                                item = new CustomDataListSectionItem(this, values);
                            }

                            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                            items.add(item);
                            setItems(items);
                        }
                    }
                }

                // Covers an empty JSON string, an empty key and no values alike, so earlier items
                // are replaced in every case.
                if (!valuesFound) {
                    setItems(Collections.<UiSectionItem>emptyList());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
