/*
 * Shows a discovery list of events chosen from the current user's tags, as one item that wraps all
 * events found. loadData skips the query for anonymous users and otherwise restarts a cursor
 * loader under a fixed resource id. onCreateLoader reads the user's tag ids and puts them, with a
 * discover flag, a limit and a sort order, into the events URI. onLoadFinished turns every row
 * into an Event and publishes a single item, or an empty list when no rows come back.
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
import com.galvotor.db.models.Event;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.DiscoverEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public String getIconString() {
		return Action.getIconString("DISCOVER_EVENTS_VIEW");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
		// Anonymous users get an empty section without any query, because the query in
		// onCreateLoader is built from the current user's id and tags.
		if (getConfig().isAnonymousUser()) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			// The fixed resource id means a second instance of this section on the same manager
			// would replace this loader.
			loaderManager.restartLoader(R.id.section_item_discover_event_list, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
		// The tag lookup runs through the db helper when the loader is created, not during the
		// loader's background load.
		String tagIds = User.getCurrentUserTagIds(getConfig().getDbHelper(), getConfig().getUserId());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("discover", true);
		params.put("current_user_tag_ids", tagIds);
		params.put("query_type", 1);
		// The section's getCount value caps how many events the provider returns.
		params.put("limit", getCount());
		// Sorted by the first event sort option.
		params.put("order", Event.SORT_OPTIONS.get(0));

		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
		uri = UriUtils.appendParameters(uri, params);

		// The sessions projection supplies the columns that Event.createAllFromRowSet reads below.
		CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data == null || data.getCount() == 0) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			if (data != null) {
				// Every row in the cursor becomes an Event, and all of them go into one item that
				// also receives the section.
				List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(data), false);
				UiSectionItem item = new DiscoverEventListSectionItem(this, events);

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
