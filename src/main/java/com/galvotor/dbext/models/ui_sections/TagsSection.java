/*
 * Shows the tags attached to one object as a single item whose kind depends on the display mode.
 * The object is given by the z_id and z_type_id section arguments. getQuery passes them to the
 * tags-table URI with a name-ascending order, and onCreateLoader uses the inherited
 * getCursorLoader. loadItems walks the cursor and builds two parallel lists: display names from
 * Tag.displayName and the raw names. It then picks UserTagsSectionItem or TagsSectionItem
 * depending on showItemsAsCards.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.models.ui_section_items.TagsSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserTagsSectionItem;
import com.galvotor.util.AndroidQuery;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    public long getZId() {
        // Together with the type id, this identifies whose tags are loaded; a missing key gives 0.
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        // getInt returns 0 when "z_type_id" is absent, so a missing argument still produces a
        // query, with type 0.
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_tags, null, this);
    }

    @Override
    public AndroidQuery getQuery() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("z_id", getZId());
        params.put("z_type_id", getZTypeId());
        // The sort order is a fixed SQL fragment on tags.name, so the lists below come out
        // alphabetical by raw name.
        params.put("order", "tags.name ASC");

        final Uri uri = UriUtils.appendParameters(getConfig().buildUri(ConferenceProvider.tableUri("tags")), params);
        return new AndroidQuery.Builder().uri(uri).build();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Cursor handling lives in loadItems, which can also be called directly with another
        // cursor.
        loadItems(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void loadItems(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            final List<String> tagNames = new ArrayList<String>();
            final List<String> fullTagNames = new ArrayList<String>();

            // Moving to the first row before looping matters because a loader's cursor position
            // may not be at the start. Each pass reads one row, and the loop ends once the cursor
            // passes the last row.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The name column is looked up by name on every row; if the column were missing,
                // getColumnIndex would return -1.
                final String tagName = cursor.getString(cursor.getColumnIndex("name"));
                // Both lists get one entry per row in the same order, so index i in tagNames and
                // in fullTagNames refers to the same tag.
                tagNames.add(Tag.displayName(tagName));
                fullTagNames.add(tagName);
                cursor.moveToNext();
            }

            if (tagNames.isEmpty()) {
                setItems(Collections.<UiSectionItem>emptyList());
            } else {
                final UiSectionItem item;

                // Card mode uses TagsSectionItem and non-card mode uses UserTagsSectionItem, with
                // the same arguments passed to either.
                if (!showItemsAsCards()) {
                    item = new UserTagsSectionItem(this, tagNames, fullTagNames);
                } else {
                    item = new TagsSectionItem(this, tagNames, fullTagNames);
                }

                final List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                items.add(item);
                setItems(items);
            }
        }
    }
}
