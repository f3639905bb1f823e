/*
 * Shows key-value entries taken from a JSON object in custom data, each formatted through the
 * section's item_template parameter. loadData restarts a loader under the section's unique id, and
 * onCreateLoader returns the inherited getCursorLoader. onLoadFinished reads the JSON from the
 * first row, extracts the entries under the key with Item.getMapForCustomData and publishes one
 * item or an empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_section_items.CustomDataMapSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCustomDataMapSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomDataMapSection extends CustomDataSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public void loadData(LoaderManager loaderManager) {
        // The unique id keeps this loader apart from those of other custom-data sections on the
        // same manager.
        loaderManager.restartLoader(getUniqueId(), null, this);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The flag stays false unless an item is published, and that sends every failed check to
        // the clearing branch below.
        boolean valuesFound = false;
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            if (data != null) {
                String json = getCustomDataJson(data);
                if (!TextUtils.isEmpty(json)) {
                    String key = getKey();
                    String itemTemplate = getParameter("item_template");
                    // Both the key and the template must be non-empty. If either is missing, the
                    // lookup is skipped and the section ends up empty.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemTemplate)) {
                        // Entries stay as Gson JsonElement values; they are handed unconverted,
                        // with the template, to the item.
                        Set<Map.Entry<String, JsonElement>> values = Item.getMapForCustomData(key, json);

                        // A null or empty entry set is treated as nothing found.
                        if (values != null && !values.isEmpty()) {
                            valuesFound = true;

                            UiSectionItem item;
                            if (!showItemsAsCards()) {
                                item = new UserCustomDataMapSectionItem(this, values, itemTemplate);
                            } else {
                                item = new CustomDataMapSectionItem(this, values, itemTemplate);
                            }

                            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                            items.add(item);
                            setItems(items);
                        }
                    }
                }

                // Reached for an empty JSON string, a missing key or template, or no entries, so
                // earlier items never linger.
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
