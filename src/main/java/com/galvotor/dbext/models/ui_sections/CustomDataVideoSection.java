/*
 * Shows one video link found in custom data. Unlike its sibling sections, it loads a String
 * instead of a Cursor: CustomDataVideoLoader gets the config, both ids, the source and the key and
 * delivers the link. onLoadFinished then publishes a single video item, or an empty list when the
 * link is null or empty.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.dbext.models.ui_section_items.CustomDataVideoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCustomDataVideoSectionItem;
import com.galvotor.loaders.CustomDataVideoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataVideoSection extends CustomDataSection implements LoaderManager.LoaderCallbacks<String> {

	@Override
	public void loadData(LoaderManager loaderManager) {
        // restartLoader makes onCreateLoader build a new loader each time, so the current ids,
        // source and key are read again on every load.
        loaderManager.restartLoader(getUniqueId(), null, this);
	}

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // All lookup inputs are captured when the loader is created, and the lookup itself is left
        // to the loader.
        return new CustomDataVideoLoader(getConfig(), getZId(), getZTypeId(), getSource(), getKey());
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String link) {
        // A null link and an empty link both clear the section.
        if (TextUtils.isEmpty(link)) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            UiSectionItem item;
            if (!showItemsAsCards()) {
                item = new UserCustomDataVideoSectionItem(link);
            } else {
                item = new CustomDataVideoSectionItem(link);
            }

            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<String> cursorLoader) {
    }
}
