/*
 * Shows a discovery list of exhibitors chosen from the current user's tags, as one item that wraps
 * all exhibitors found. loadData returns an empty section for anonymous users and otherwise
 * restarts a cursor loader under a fixed resource id. onCreateLoader reads the user's tag ids and
 * puts discover, exhibitor and full_query flags, a limit and a sort order into the exhibitors URI.
 * onLoadFinished builds every row into an Exhibitor and publishes a single item, or an empty list.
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
import com.galvotor.dbext.models.ui_section_items.DiscoverExhibitorListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverExhibitorListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public String getIconString() {
		return Action.getIconString("DISCOVER_EXHIBITORS_VIEW");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
		// No query runs for anonymous users, because the parameters in onCreateLoader depend on
		// the current user's id and tags.
		if (getConfig().isAnonymousUser()) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			// This fixed resource id differs from the events section's id, so both discovery
			// sections can share one LoaderManager.
			loaderManager.restartLoader(R.id.section_item_discover_exhibitor_list, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
		// The tag ids are read when the loader is created, before any background loading starts.
		String tagIds = User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("discover", true);
		params.put("exhibitor", true);
		params.put("current_user_tag_ids", tagIds);
		params.put("full_query", true);
		// The section's getCount value caps how many exhibitors come back.
		params.put("limit", getCount());
		// Sorted by the first exhibitor sort option.
		params.put("order", Exhibitor.SORT_OPTIONS.get(0));

		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
		uri = UriUtils.appendParameters(uri, params);

		// The list projection supplies the columns that Exhibitor.createAllFromRowSet reads below.
		CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data == null || data.getCount() == 0) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			if (data != null) {
				// Every row becomes an Exhibitor, and the whole list goes into one item along with
				// the section itself.
				List<Exhibitor> exhibitors = Exhibitor.createAllFromRowSet(new AndroidDbRowSet(data), false);
				UiSectionItem item = new DiscoverExhibitorListSectionItem(this, exhibitors);

				List<UiSectionItem> items = new ArrayList<UiSectionItem>();
				items.add(item);

				setItems(items);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
