/*
 * Shows a single text value read from a custom-data JSON string, titled with the section title.
 * loadData restarts a loader under the section's unique id, and onCreateLoader returns the
 * inherited getCursorLoader. onLoadFinished only forwards the cursor to loadItems, an override of
 * an inherited method, which reads the first row's JSON, looks up the key's value with
 * Item.getValueForCustomData and publishes one text item or an empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_section_items.CustomDataTextSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCustomDataTextSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataTextSection extends CustomDataSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public void loadData(LoaderManager loaderManager) {
        // The unique id keeps this section's loader apart from those of other sections on the same
        // manager.
        loaderManager.restartLoader(getUniqueId(), null, this);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // All item building lives in loadItems, so any caller that holds a cursor gets the same
        // result as the loader callback.
        loadItems(data);
	}

    @Override
    public void loadItems(Cursor data) {
        // Stays false unless an item is published, and the check at the end then clears the
        // section.
        boolean valueFound = false;
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            if (data != null) {
                String json = getCustomDataJson(data);
                if (!TextUtils.isEmpty(json)) {
                    String key = getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // The value comes from the first row's JSON only; further rows are
                        // ignored.
                        String value = Item.getValueForCustomData(key, json);

                        // An empty value string counts as not found.
                        if (!TextUtils.isEmpty(value)) {
                            valueFound = true;

                            UiSectionItem item;
                            if (!showItemsAsCards()) {
                                // Unlike the pair section, this item is labelled with the section
                                // title and not with the lookup key.
                                item = new UserCustomDataTextSectionItem(getTitle(), value);
                            } else {
                                item = new CustomDataTextSectionItem(getTitle(), value);
                            }

                            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                            items.add(item);
                            setItems(items);
                        }
                    }
                }

                // Covers an empty JSON string, an empty key and an empty value, so earlier items
                // are always replaced.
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
