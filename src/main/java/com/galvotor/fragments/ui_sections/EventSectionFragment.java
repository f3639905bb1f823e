/*
 * Shows an event section and adds up to two toolbar actions: a check-in post action for signed-in
 * users when chatter posting is on, and a show-on-map action once the event's map location is
 * known. The loader started in onActivityCreated queries the events table for this event id.
 * onLoadFinished stores the map and feature ids in fields that setupMenuItems and
 * onOptionsItemSelected read, then calls setupMenu(). Until a load reports nonzero ids, mMapId
 * stays null and no map item is added. The event id comes from the activity's fragment args
 * through getArgs.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class EventSectionFragment extends ParentSectionFragment {

    /**
     * Loader id passed to this fragment's own LoaderManager, so it only has to be unique within
     * this fragment.
     */
    private static final int MAP_FEATURE_LOADER = 1000;
    /**
     * Both fields stay null until the loader finds a row whose map and location ids are both
     * nonzero; a null mMapId keeps the map action out of the menu.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The query runs in the background, and its result arrives in
        // mapFeatureLoader.onLoadFinished.
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public String getSectionType() {
        return "UiSections::Event";
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Both conditions must hold, so anonymous users never get the check-in action, even when
        // chatter posting is enabled.
        if (!getConfig().isAnonymousUser() && getConfig().isPostToChatterEnabled()) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_event_checkin_list,
                    Menu.NONE, getConfig().t(R.string.check_in_other));
            menuItem.setIcon(R.drawable.ic_action_post_to_chatter);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }

        if (mMapId != null) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_event_show_on_map,
                    Menu.NONE, getConfig().t(R.string.map_one));
            menuItem.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_event_show_on_map) {
            // This item is only added while mMapId is non-null, and onLoadFinished sets both
            // fields together, so both ids are set here.
            getRouter().showMapFeature(mMapId, mFeatureId);
        } else if (itemId == R.id.menu_event_checkin_list) {
            Bundle args = new Bundle();
            args.putLong("about_id", getEventId());
            // Type 4 is the same value getArgs stores as z_type_id for this section.
            args.putInt("about_type_id", 4);
            getRouter().showPostCreator("status", args);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public String getScreenName() {
        return "/event/member/" + getEventId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            params.put("query_type", 1);
            // The params are appended to the table URI as query parameters, and id is the event id
            // read back from getArgs.
            params.put("id", getEventId());

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
            uri = UriUtils.appendParameters(uri, params);

            // Only the id, map and location columns are fetched, and those are all that
            // onLoadFinished reads from the Event.
            String[] projection = new String[] { "_id", "map_id", "location_id" };

            CursorLoader cursorLoader = new CursorLoader(getContext(), uri,
                    projection, null, null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                Event event = Event.createFromRowSet(new AndroidDbRowSet(cursor), false);
                // A zero in either column counts as no location: map 7 with location 0 leaves both
                // fields null and the menu unchanged.
                if (event.getMapId() != 0 && event.getLocationId() != 0) {
                    mMapId = event.getMapId();
                    mFeatureId = event.getLocationId();
                    // This runs only after both fields are assigned, so setupMenuItems sees a
                    // non-null mMapId.
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    public Long getEventId() {
        // Bundle.getLong returns 0 when the key is absent, so missing arguments give event id 0
        // rather than null.
        return getArgs().getLong("z_id");
    }

    @Override
    public Bundle getArgs() {
        // Each call builds a fresh Bundle that copies only z_id and fixes z_type_id at 4, so edits
        // to the returned Bundle are not kept.
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", 4);
        return args;
    }
}
