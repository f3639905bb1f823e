/*
 * Shows an item's description as one section item. The item is chosen by the "z_id" and
 * "z_type_id" arguments. The query is described by getQuery as an AndroidQuery, and onCreateLoader
 * delegates to the inherited getCursorLoader(). onLoadFinished hands the cursor to loadItems.
 * loadItems builds an Item and publishes a card or non-card description item, or an empty list
 * when there is no row or no content.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.ItemDescriptionSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserDescriptionSectionItem;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDescriptionSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // The loader is restarted under a fixed resource id on each call.
        loaderManager.restartLoader(R.id.section_item_item_description, null, this);
    }

    @Override
    public AndroidQuery getQuery() {
        // The item is selected by the two argument ids, and only display_value and content are
        // projected, since those are the columns the description needs.
        Map<String, Object> params = new HashMap<>();
        params.put("z_id", getZId());
        params.put("z_type_id", getZTypeId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameters(uri, params);

        String[] projection = { "display_value", "content" };

        AndroidQuery query = new AndroidQuery.Builder().uri(uri).projection(projection).build();

        return query;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Delegates to the inherited getCursorLoader() instead of building a CursorLoader here.
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // All result handling lives in loadItems, so a cursor passed to that public method by any
        // caller goes through the same checks.
        loadItems(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void loadItems(Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        Item item = Item.createFromRowSet(new AndroidDbRowSet(data), false);

        // A row whose content is empty still produces no item; a display_value alone does not make
        // the section visible.
        if (TextUtils.isEmpty(item.getContent())) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        UiSectionItem uiSectionItem;

        // Without cards the UserDescriptionSectionItem variant is used, otherwise
        // ItemDescriptionSectionItem, both built from the same Item.
        if (!showItemsAsCards()) {
            uiSectionItem = new UserDescriptionSectionItem(this, item);
        }

        else {
            uiSectionItem = new ItemDescriptionSectionItem(this, item);
        }

        List<UiSectionItem> uiSectionItems = new ArrayList<>();
        uiSectionItems.add(uiSectionItem);

        setItems(uiSectionItems);
    }
}
