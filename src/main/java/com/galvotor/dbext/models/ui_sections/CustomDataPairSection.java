/*
 * Shows a single key and value pair read from a custom-data JSON string. loadData restarts a
 * loader under the section's unique id, and onCreateLoader returns the inherited getCursorLoader.
 * onLoadFinished takes the JSON from the first row, looks up one string with
 * Item.getValueForCustomData and publishes one pair item, or an empty list when the JSON, the key
 * or the value is empty.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_section_items.CustomDataPairSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCustomDataPairSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataPairSection extends CustomDataSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public void loadData(LoaderManager loaderManager) {
        // The unique id keeps this section's loader apart from the loaders of sibling sections
        // sharing the manager.
        loaderManager.restartLoader(getUniqueId(), null, this);
	}

	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Becomes true only after an item is published; otherwise the section is cleared at the
        // end.
        boolean valueFound = false;
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            if (data != null) {
                String json = getCustomDataJson(data);
                if (!TextUtils.isEmpty(json)) {
                    String key = getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // Only one string is looked up, and only in the first row's JSON.
                        String value = Item.getValueForCustomData(key, json);

                        // An empty value string is treated the same as a missing one.
                        if (!TextUtils.isEmpty(value)) {
                            valueFound = true;

                            UiSectionItem item;
                            if (!showItemsAsCards()) {
                                // The pair item receives the key itself and the value, not the
                                // section.
                                item = new UserCustomDataPairSectionItem(key, value);
                            } else {
                                item = new CustomDataPairSectionItem(key, value);
                            }

                            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                            items.add(item);
                            setItems(items);
                        }
                    }
                }

                // One clearing point for an empty JSON string, an empty key or an empty value.
                if (!valueFound) {
                    setItems(Collections.<UiSectionItem>emptyList());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
