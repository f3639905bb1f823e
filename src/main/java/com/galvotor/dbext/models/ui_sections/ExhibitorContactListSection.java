/*
 * Loads the users linked to an exhibitor as a contact list and wraps them all in one
 * ExhibitorContactListSectionItem. The query goes to the users table of ConferenceProvider. Its
 * URI parameters are a query_type of 5, the exhibitor id, a sort option and a row limit from
 * getCount(). onLoadFinished converts every row into a User and publishes a single item. A null or
 * empty cursor publishes an empty list, so an exhibitor without matching users shows no item.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorContactListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitorContactListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_exhibitor_contact_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // The numeric query_type is the only query parameter that differs from
        // ExhibitorEmployeeListSection, which sends 6 with otherwise identical parameters.
        params.put("query_type", 5);
        params.put("exhibitor_id", getExhibitorId());
        params.put("order", User.SORT_OPTIONS.get(1));
        // getCount() is passed as the limit parameter, so the section's configured count bounds
        // the request rather than a fixed number.
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, params);
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.ATTENDEE_LIST_PROJECTION,
                null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        List<User> users = User.createAllFromRowSet(new AndroidDbRowSet(data), false);

        // The exhibitor id is handed to the item alongside the users, because the list of users
        // alone does not carry it.
        UiSectionItem uiSectionItem = new ExhibitorContactListSectionItem(this, getExhibitorId(), users);
        List<UiSectionItem> uiSectionItems = new ArrayList<>();
        uiSectionItems.add(uiSectionItem);

        setItems(uiSectionItems);
    }

    /**
     * Left empty because the cursor is not stored in any field here; only the User models built
     * from it are passed on.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
