/*
 * Loads the web links attached to the record named by the "z_id" and "z_type_id" args and groups
 * them all into one display item. getQuery builds the URI, which feeds both the cursor loader used
 * with a LoaderManager and the inherited synchronous loadData; both paths end in loadItems.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.WebLink;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserWebLinkListSectionItem;
import com.galvotor.dbext.models.ui_section_items.WebLinkListSectionItem;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebLinkListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

	public long getZId() {
		return getArgs().getLong("z_id");
	}

	/**
	 * Like the id above, Bundle.getInt returns 0 when the key is missing.
	 */
	public int getZTypeId() {
		return getArgs().getInt("z_type_id");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
		loaderManager.restartLoader(R.id.section_item_web_link_list, null, this);
	}

	@Override
	public AndroidQuery getQuery() {
		Map<String, Object> params = new HashMap<>();
		params.put("z_id", getZId());
		params.put("z_type_id", getZTypeId());

		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("web_links"));
		// Both values go into the URI as query parameters, with no selection or sort order, so the
		// provider does the filtering.
		uri = UriUtils.appendParameters(uri, params);

		return new AndroidQuery.Builder()
			.uri(uri)
			.projection(WebLink.PROJECTION)
			.build();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Reuses the query from getQuery through the base helper.
		return getCursorLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		loadItems(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void loadItems(final Cursor cursor) {
		// An empty result still calls setItems, marking the section loaded.
		if (cursor == null || cursor.getCount() == 0) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			final UiSectionItem uiSectionItem;
			// The whole list goes into a single item, not one item per link.
			List<WebLink> list = WebLink.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
			// The flag is read from the root, so the tree's card setting decides which item
			// variant appears.
			if (!showItemsAsCards()) {
				uiSectionItem = new UserWebLinkListSectionItem(this, list);
			} else {
				uiSectionItem = new WebLinkListSectionItem(this, list);
			}
			final List<UiSectionItem> items = new ArrayList<>();
			items.add(uiSectionItem);
			setItems(items);
		}
	}
}
