/*
 * Loads the collateral rows owned by the entity given by the section's z_id and z_type_id
 * arguments and turns them into one section item per run of consecutive rows that share a type.
 * loadData restarts a cursor loader under a fixed resource id. onCreateLoader builds the provider
 * URI with the owner filters and a sort order, and onLoadFinished walks the cursor, groups the
 * rows and passes the list to setItems. For each group, showItemsAsCards picks which of the two
 * item classes is built.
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
import com.galvotor.db.models.Collateral;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.CollateralListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserCollateralListSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollateralListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

	public long getZId() {
		return getArgs().getLong("z_id");
	}
	public int getZTypeId() {
		return getArgs().getInt("z_type_id");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
        // restartLoader drops any earlier result for this id, so each call queries again; because
        // the id is a fixed resource, every instance of this section uses the same loader slot in
        // the given manager.
        loaderManager.restartLoader(R.id.section_item_collateral_list, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("owner_id", getZId());
		params.put("owner_type_id", getZTypeId());
		// Rows are sorted by the second entry of the collateral sort options. Grouping in
		// onLoadFinished merges only adjacent rows, so rows of one type end up in a single group
		// only if this order keeps them together.
		params.put("order", Collateral.SORT_OPTIONS.get(1));

		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("collateral"));
		uri = UriUtils.appendParameters(uri, params);

		// No selection or sort arguments are passed; all filtering and ordering travel as URI
		// query parameters.
		CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, Collateral.PROJECTION, null, null, null);
		return cursorLoader;
	}

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A missing or empty cursor clears the section with an empty list instead of leaving
        // earlier items in place.
        if (data == null || data.getCount() == 0) {
			setItems(Collections.<UiSectionItem>emptyList());
        } else {
            if (data != null) {
                List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                String type = null;
                List<Collateral> collaterals = new ArrayList<Collateral>();

                // The cursor is moved to the first row before the walk, and each row is copied
                // into a new Collateral before the cursor advances.
                data.moveToFirst();
                while (!data.isAfterLast()) {
                    Collateral collateral = new Collateral();
                    collateral.initFromRowSet(new AndroidDbRowSet(data));
                    // Advancing here, before the grouping checks, is fine because the row's data
                    // is already held in collateral.
                    data.moveToNext();

                    // The first row seeds the current type, so it never closes a group.
                    if (type == null) {
                        type = collateral.getType();
                    }

                    // A change of type closes the group built so far. Example: types A, A, B, A
                    // give three groups, [A, A], [B] and [A], because the flush happens at rows 3
                    // and 4 and the last group is added after the loop.
                    if (!type.equals(collateral.getType())) {
                        UiSectionItem item;
                        if (!showItemsAsCards()) {
                            item = new UserCollateralListSectionItem(type, collaterals);
                        } else {
                            item = new CollateralListSectionItem(type, collaterals);
                        }

                        items.add(item);
                        collaterals = new ArrayList<Collateral>();
                    }

                    type = collateral.getType();
                    collaterals.add(collateral);
                }

                // The loop never flushes the last group, so it is added here; the cursor held at
                // least one row, so this group is never empty.
                UiSectionItem item;
                if (!showItemsAsCards()) {
                    item = new UserCollateralListSectionItem(type, collaterals);
                } else {
                    item = new CollateralListSectionItem(type, collaterals);
                }
                items.add(item);

				setItems(items);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
