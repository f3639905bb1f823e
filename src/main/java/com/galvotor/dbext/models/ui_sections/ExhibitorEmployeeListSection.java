/*
 * Loads the users linked to an exhibitor as employees and wraps the whole list in one
 * ExhibitorEmployeeListSectionItem. The provider request matches the contact list section except
 * for query_type 6: it uses the users table, the exhibitor id, a sort option and a limit from
 * getCount(). onLoadFinished builds a User per row and publishes one item, or an empty list when
 * the cursor is null or empty.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorEmployeeListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitorEmployeeListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_exhibitor_employee_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // Query_type 6 is what separates this request from ExhibitorContactListSection, whose
        // parameters are otherwise the same and which sends 5.
        params.put("query_type", 6);
        params.put("exhibitor_id", getExhibitorId());
        params.put("order", User.SORT_OPTIONS.get(1));
        // The row limit comes from getCount(), so changing the section's count changes how many
        // users are requested.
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

        // The item receives the exhibitor id together with the user list, since the users alone do
        // not record which exhibitor they were loaded for.
        UiSectionItem uiSectionItem = new ExhibitorEmployeeListSectionItem(this, getExhibitorId(), users);
        List<UiSectionItem> uiSectionItems = new ArrayList<>();
        uiSectionItems.add(uiSectionItem);

        setItems(uiSectionItems);
    }

    /**
     * Left empty because the cursor is only read inside onLoadFinished and never stored.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
