/*
 * Lists status posts and offers a toolbar action to write a new one, following the same pattern as
 * the note list. The base list fragment pulls the URI, screen name and options from this class.
 * initOptions creates a PostStatusOptions, whose about id and about type the create action passes
 * to the post creator. Unlike the note list, it starts a refresh as soon as its activity is
 * created.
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
import com.galvotor.options.PostStatusOptions;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostStatusListFragment extends BasePostListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onRefresh runs only after the base class has handled activity creation.
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This enables the options menu, so the create item is offered and its selection reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 1);
        // Both post types go in a single comma-separated types parameter on the posts table URI,
        // with query_type 1.
        params.put("types", "status,twitter");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    @Override
    public void setupMenuItems(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_post_create, 0, getConfig().t(R.string.post_create));
        item.setIcon(R.drawable.ic_create_24dp);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        // The create icon is tinted with the toolbar text colour, matching the other post lists.
        ToolbarUtils.tintMenuIcon(item, getResources().getColor(R.color.toolbar_text_color));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flag becomes true only for the create item. Any other item takes the base class's
        // result.
        boolean handled = false;

        if (item.getItemId() == R.id.menu_post_create) {
            Bundle args = new Bundle();
            args.putLong("about_id", getPostStatusOptions().getAboutId());
            args.putInt("about_type_id", getPostStatusOptions().getAboutTypeId());

            getRouter().showPostCreator("status", args);

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getScreenName() {
        return "/post/statuses";
    }

    @Override
    public Options initOptions() {
        return new PostStatusOptions(getConfig());
    }

    public PostStatusOptions getPostStatusOptions() {
        // The cast holds because initOptions returns a PostStatusOptions.
        return (PostStatusOptions) getOptions();
    }
}
