/*
 * Shows topic posts as one PostTopicListSectionItem, queried from the posts table in the default
 * topic order and limited by getCount(). Anonymous users get an empty list and no query.
 * onLoadFinished keeps only the posts that getViewablePostsFromRowSet returns. If none remain, the
 * section gets an empty list.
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
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.PostTopicListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTopicListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public void loadData(LoaderManager loaderManager) {
        // The anonymous check comes first, so restartLoader is only reached for signed-in users.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            loaderManager.restartLoader(R.id.section_item_post_topic_list, null, this);
        }
    }

    @Override
    public String getIconString() {
        return Action.getIconString("POST_TOPICS_VIEW");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        // No about_id or about_type_id is added, so unlike the note and status sections the query
        // is not narrowed to one subject.
        params.put("query_type", 1);
        params.put("types", "topic");
        params.put("order", Post.TOPIC_SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();

            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            // The filtered list can be empty even when the cursor had rows, so the item is built
            // only when posts remain.
            List<Post> posts = Post.getViewablePostsFromRowSet(rowSet);

            if (!posts.isEmpty()) {
                // Unlike the note and status sections, no PostDataBinder is created, and the item
                // receives only the section and the posts.
                UiSectionItem sectionItem = new PostTopicListSectionItem(this, posts);
                sectionItems.add(sectionItem);
            }

            // When no post survives the filter, this passes the still-empty sectionItems list.
            setItems(sectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Items are cleared when the loader resets.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
