/*
 * Shows notes about one subject as a single PostNoteListSectionItem. The query takes posts of type
 * "note" whose about_id is the id under "z_id" and whose about_type_id is 2, in the default note
 * order, limited by getCount(). loadData always restarts the loader, and onLoadFinished wraps the
 * posts with a PostDataBinder.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.PostNoteListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostNoteListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getUserId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // There is no anonymous-user check here, unlike the status and topic sections, so the
        // query runs for every caller.
        loaderManager.restartLoader(R.id.section_item_post_note_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", 1);
        params.put("types", "note");
        params.put("order", Post.NOTE_SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        // about_id comes from the arguments, while about_type_id stays at 2 whatever the arguments
        // hold.
        params.put("about_id", getUserId());
        params.put("about_type_id", 2);
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.NOTES_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            // Every row is kept. Unlike the status and topic sections, no viewability filter is
            // applied before building the item.
            List<Post> posts = Post.createAllFromRowSet(rowSet, false);

            // A new PostDataBinder built from the config is handed to the item together with the
            // posts.
            PostDataBinder postBinder = new PostDataBinder(getConfig());
            UiSectionItem sectionItem = new PostNoteListSectionItem(this, postBinder, posts);
            sectionItems.add(sectionItem);
            setItems(sectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Items are cleared when the loader resets.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
