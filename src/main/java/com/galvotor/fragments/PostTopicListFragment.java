/*
 * Lists topic posts and adds search, a filter and a create-topic action to the toolbar. It
 * refreshes once its activity is created and supplies its own filter screen through
 * getFilterFragment. Unlike the note and status lists, the create action ties a new topic to the
 * conference itself rather than to values read from the options.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.options.Options;
import com.galvotor.options.PostTopicOptions;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostTopicListFragment extends BasePostListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 1);
        // The types parameter narrows the posts table to topics, and query_type is 1 as in the
        // other post lists.
        params.put("types", "topic");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    @Override
    public String getScreenName() {
        return "/post/topics";
    }

    @Override
    public Options initOptions() {
        return new PostTopicOptions(getConfig());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_post_topic_create, 0, getConfig().t(R.string.post_topic_create));
        item.setIcon(R.drawable.ic_create_24dp);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        ToolbarUtils.tintMenuIcon(item, getResources().getColor(R.color.toolbar_text_color));

        // Search and filter items are added after the create item, and the filter item is placed
        // in the Menu.NONE group.
        setupSearchMenuItem(menu);
        setupFilterMenuItem(menu, Menu.NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flag starts as true, so the create branch needs no assignment. Any other item
        // replaces it with the base class's result.
        boolean handled = true;

        if (item.getItemId() == R.id.menu_post_topic_create) {
            Bundle args = new Bundle();
            // The about id is the current conference id with about type 1, instead of values from
            // PostTopicOptions.
            args.putLong("about_id", getConfig().getConferenceId());
            args.putInt("about_type_id", 1);

            getRouter().showPostCreator("topic", args);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public FilterFragment getFilterFragment() {
        // Each call returns a new PostTopicFilterFragment.
        return new PostTopicFilterFragment();
    }
}
