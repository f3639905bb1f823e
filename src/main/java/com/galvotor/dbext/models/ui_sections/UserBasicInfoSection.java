/*
 * Loads one user by the id passed in args and turns the result into at most one display item.
 * loadData(LoaderManager) restarts a cursor loader whose URI and projection depend on whether the
 * config carries an exhibitor id. When the load finishes, the section calls setItems, which marks
 * it loaded and lets the root report the change.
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
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserBasicInfoSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = "UserBasicInfoSection";

	public long getUserId() {
		// Bundle.getLong returns 0 when "z_id" is missing, so args must carry the user id.
		return getArgs().getLong("z_id");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
		// Restarting discards any earlier result for this loader id; the section stays unloaded
		// until onLoadFinished calls setItems.
		loaderManager.restartLoader(R.id.section_item_user_basic_info, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
		uri = UriUtils.appendParameter(uri, "id", getUserId());
		CursorLoader loader;
		// With an exhibitor id the query uses query_type 8 and the lead projection; without one it
		// uses query_type 2 and the attendee projection.
		if (getConfig().getExhibitorId() != null) {
			uri = UriUtils.appendParameter(uri, "query_type", 8);
			loader = new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.LEAD_LIST_PROJECTION, null, null, null);
		} else {
			uri = UriUtils.appendParameter(uri, "query_type", 2);
			loader = new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.ATTENDEE_LIST_PROJECTION, null, null, null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null or empty cursor still calls setItems with an empty list, so the section counts as
		// loaded and cannot hold back the root's notification.
		if (data != null && data.getCount() != 0) {
			User user = User.createFromRowSet(new AndroidDbRowSet(data), false);
			UiSectionItem uiSectionItem = new UserBasicInfoSectionItem(user);
			List<UiSectionItem> items = new ArrayList<>();
			items.add(uiSectionItem);
			setItems(items);
		} else {
			setItems(Collections.<UiSectionItem>emptyList());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}
}
