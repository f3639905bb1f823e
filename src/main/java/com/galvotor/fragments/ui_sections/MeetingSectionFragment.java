/*
 * Meeting section that offers a show-on-map action once the meeting's map location is known. A
 * loader queries the events table for this meeting id with query_type 6 and the session
 * projection. onLoadFinished stores the map and location ids, then calls setupMenu().
 * setupMenuItems adds the item only when mMapId is non-null, and selecting it routes to the map
 * feature with both ids.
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
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MeetingSectionFragment extends ParentSectionFragment {

    /**
     * Same value as the event section's loader id, which is fine because each fragment has its own
     * LoaderManager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;
    /**
     * Both fields stay null until a row with nonzero map and location ids is loaded, and a null
     * mMapId hides the map action.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public String getSectionType() {
        return "UiSections::Meeting";
    }

    @Override
    public void setupMenuItems(Menu menu) {
        if (mMapId != null) {
            // Reuses the event section's show-on-map id, and this class's onOptionsItemSelected
            // handles it.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_event_show_on_map,
                    Menu.NONE, getConfig().t(R.string.map_one));
            menuItem.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_event_show_on_map) {
            getRouter().showMapFeature(mMapId, mFeatureId);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public String getScreenName() {
        return "/meeting/member/" + getMeetingId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            params.put("query_type", 6);
            params.put("id", getMeetingId());

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
            uri = UriUtils.appendParameters(uri, params);

            CursorLoader cursorLoader = new CursorLoader(getContext(), uri,
                 EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                Event event = Event.createFromRowSet(new AndroidDbRowSet(cursor), false);
                // Both ids must be nonzero: location 12 with map 0 leaves the fields null and the
                // menu unchanged.
                if (event.getMapId() != 0 && event.getLocationId() != 0) {
                    mMapId = event.getMapId();
                    mFeatureId = event.getLocationId();
                    // Called after both fields are set, so setupMenuItems sees a non-null mMapId.
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    public Long getMeetingId() {
        // Returns 0 when z_id is absent from the activity's args.
        return getArgs().getLong("z_id");
    }

    @Override
    public Bundle getArgs() {
        // Builds a fresh Bundle on every call, copying only z_id and fixing z_type_id at 4, the
        // same type the event section uses.
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", 4);
        return args;
    }
}
