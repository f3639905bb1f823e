/*
 * Shows entries taken from an item's custom_data JSON as one section item. The item is picked by
 * the "z_id" and "z_type_id" arguments. onCreateLoader asks the items table for that column only.
 * onLoadFinished passes the JSON and the "key" section parameter to Item.getMapForCustomData. Any
 * entries it returns are wrapped, together with the "item_template" parameter, in a card or
 * non-card item. Every failed check ends in an empty list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.GdsProjectSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserGdsProjectSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GdsProjectSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle.getLong returns 0 when "z_id" is missing, so the query then targets id 0.
     */
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    /**
     * Bundle.getInt likewise yields 0 for a missing "z_type_id".
     */
    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // The loader id comes from getUniqueId(), unlike the fixed resource ids used by the other
        // sections.
        loaderManager.restartLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameter(uri, "z_id", getZId());
        uri = UriUtils.appendParameter(uri, "z_type_id", getZTypeId());

        // Only custom_data is requested because onLoadFinished reads nothing else from the item.
        String[] projection = { "custom_data" };

        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, projection, null,
                null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        Item item = Item.createFromRowSet(new AndroidDbRowSet(data), false);

        String customDataJson = item.getCustomData();

        // The checks below nest instead of returning early, so this flag stays false on every path
        // that fails one of them. The final block then publishes the empty list.
        boolean setSectionItem = false;

        if (!TextUtils.isEmpty(customDataJson)) {
            // Both section parameters are required; if either is empty, no item is built even when
            // the JSON is present.
            String key = getParameter("key");
            String itemTemplate = getParameter("item_template");

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemTemplate)) {
                Set<Map.Entry<String, JsonElement>> jsonItems = Item.getMapForCustomData(key, customDataJson);

                // A null or empty entry set from getMapForCustomData counts as no data, the same
                // as empty JSON.
                if (jsonItems != null && !jsonItems.isEmpty()) {
                    setSectionItem = true;

                    UiSectionItem uiSectionItem;

                    // Without cards the UserGdsProjectSectionItem variant is used, otherwise
                    // GdsProjectSectionItem. Both receive the same entries and template.
                    if (!showItemsAsCards()) {
                        uiSectionItem = new UserGdsProjectSectionItem(this, jsonItems, itemTemplate);
                    }

                    else {
                        uiSectionItem = new GdsProjectSectionItem(this, jsonItems, itemTemplate);
                    }

                    List<UiSectionItem> uiSectionItems = new ArrayList<>();
                    uiSectionItems.add(uiSectionItem);

                    setItems(uiSectionItems);
                }
            }
        }

        // This block is reached on every path, including when an item was already published, so
        // the flag is what prevents it from overwriting that item.
        if (!setSectionItem) {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    /**
     * Left empty because the cursor is not stored anywhere in this class.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
