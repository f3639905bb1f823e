/*
 * Lists posts of type note and offers a toolbar action to write a new one. The base list fragment
 * asks it for the query URI, projection, screen name and options. The options come from
 * initOptions, and the create action passes their about id and about type on to the post creator.
 * The menu callbacks only take part because onCreate switches the options menu on.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.PostNoteOptions;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostNoteListFragment extends BasePostListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment takes no part in the options menu, so the create item would
        // never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public Uri getBaseUri() {
        // Starts from the posts table URI resolved for the current config and appends query_type 1
        // and types note through UriUtils.appendParameters. The types value picks which post types
        // the list shows.
        Map<String, Object> params = new HashMap<>();
        params.put("query_type", 1);
        params.put("types", "note");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // The title is taken from getConfig().t, and the icon is tinted with the toolbar text
        // colour.
        MenuItem item = menu.add(Menu.NONE, R.id.menu_post_create, 0, getConfig().t(R.string.post_create));
        item.setIcon(R.drawable.ic_create_24dp);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        ToolbarUtils.tintMenuIcon(item, getResources().getColor(R.color.toolbar_text_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.menu_post_create) {
            Bundle args = new Bundle();
            // getPostNoteOptions can cast safely because initOptions returns a PostNoteOptions.
            // The creator receives the about id and about type held by this list's options.
            args.putLong("about_id", getPostNoteOptions().getAboutId());
            args.putInt("about_type_id", getPostNoteOptions().getAboutTypeId());

            getRouter().showPostCreator("note", args);

            handled = true;
        } else {
            // Items other than the create item fall through to the base class, whose answer is
            // returned unchanged.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getScreenName() {
        return "/post/notes";
    }

    @Override
    public String[] getProjection() {
        return PostQueryBuilder.NOTES_PROJECTION;
    }

    @Override
    public Options initOptions() {
        return new PostNoteOptions(getConfig());
    }

    public PostNoteOptions getPostNoteOptions() {
        return (PostNoteOptions) getOptions();
    }
}
