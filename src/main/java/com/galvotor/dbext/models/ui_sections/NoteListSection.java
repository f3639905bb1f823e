/*
 * Loads the signed-in user's notes through a CursorLoader and turns them into a single list item.
 * loadData either sets no items for an anonymous user or restarts the loader under the section's
 * unique id. onCreateLoader then queries the posts table for type "note", ordered by the first
 * note sort option and limited to the section's count. onLoadFinished wraps the resulting Posts in
 * one PostNoteListSectionItem. A reset or an empty result leaves the section with no items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.binders.PostDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.PostNoteListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's latest notes, whatever they are about; anonymous users get an empty
 * section.
 */
public class NoteListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        // Overrides the section's icon with the one registered for the MY_NOTES_VIEW action type.
        return Action.getIconString("MY_NOTES_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // restartLoader rather than initLoader, so each load discards any earlier result and
            // queries again. The unique id keeps this loader apart from other sections sharing the
            // same LoaderManager.
            loaderManager.restartLoader(getUniqueId(), null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", 1);
        params.put("types", "note");
        params.put("order", Post.NOTE_SORT_OPTIONS.get(0));
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.NOTES_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor yields no items at all, rather than an item with an empty note
        // list.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            UiSectionItem item = new PostNoteListSectionItem(this, new PostDataBinder(getConfig()),
                    Post.createAllFromRowSet(new AndroidDbRowSet(data), false));
            setItems(Collections.singletonList(item));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
