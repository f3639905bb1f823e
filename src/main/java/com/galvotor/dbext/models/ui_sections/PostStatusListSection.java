/*
 * Shows status and twitter posts about a subject as one PostStatusListSectionItem. The subject
 * defaults to the conference when the arguments name none. Anonymous users get an empty list
 * without a query. onLoadFinished keeps only the posts that getViewablePostsFromRowSet returns and
 * sets an empty list when none remain.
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
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.PostStatusListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostStatusListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("POST_STATUSES_VIEW");
    }

    public Long getAboutId() {
        // Falls back to the conference id when "z_id" is absent. That default is computed before
        // getLong runs, so getConferenceId() is called even when "z_id" is present.
        return getArgs().getLong("z_id", getConfig().getConferenceId().longValue());
    }

    public Integer getAboutTypeId() {
        // Defaults to 1, so with no arguments at all the query asks for about_id equal to the
        // conference id and about_type_id 1.
        return getArgs().getInt("z_type_id", 1);
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            loaderManager.restartLoader(R.id.section_item_post_status_list, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", 1);
        // types is one comma-separated string that requests both status and twitter posts.
        params.put("types", "status,twitter");
        params.put("order", Post.STATUS_SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        params.put("about_id", getAboutId());
        params.put("about_type_id", getAboutTypeId());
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
            // The filtered list can be empty even for a non-empty cursor. In that case
            // sectionItems stays empty and is still passed to setItems.
            List<Post> posts = Post.getViewablePostsFromRowSet(rowSet);

            if (!posts.isEmpty()) {
                // A fresh PostDataBinder is created on each load and given to the item along with
                // the posts.
                PostDataBinder postBinder = new PostDataBinder(getConfig());
                UiSectionItem sectionItem = new PostStatusListSectionItem(this, postBinder, posts);
                sectionItems.add(sectionItem);
            }

            setItems(sectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Items are cleared when the loader resets.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
