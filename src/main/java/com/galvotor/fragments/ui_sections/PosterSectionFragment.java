/*
 * Shows a poster's section and runs a second cursor loader that reads the same poster's row to
 * find its map and location. When both ids are non-zero they are stored and the menu is rebuilt.
 * The rebuilt menu gains a show-on-map action that sends the router to that map feature.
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
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PosterSectionFragment extends ParentSectionFragment {
    /**
     * Loader id for the poster row, kept separate from id 0, which the parent uses for the section
     * loader in the same LoaderManager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * Both stay null until the poster row has non-zero map and location ids. They are set
     * together, so when mMapId is non-null the click handler has both.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The query parameters appended to the posters table URI are the full_query flag and
            // the poster id taken from getArgs.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("full_query", true);
            params.put("id", getPosterId());

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
            uri = UriUtils.appendParameters(uri, params);

            CursorLoader cursorLoader = new CursorLoader(getContext(), uri,
                    PosterQueryBuilder.LIST_PROJECTION, null, null, null);

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                Poster poster = Poster.createFromRowSet(new AndroidDbRowSet(cursor), false);
                // Ids of 0 are treated as absent: the fields stay null and the map item never
                // appears.
                if (poster.getMapId() != 0L && poster.getLocationId() != 0L) {
                    mMapId = poster.getMapId();
                    mFeatureId = poster.getLocationId();
                    // The menu may already have been built before this row arrived, so it is
                    // rebuilt to pick up the map item.
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super, which has already started section loader 0, so both loaders run side
        // by side.
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // The item exists only once the poster's map lookup has succeeded.
        if (mMapId != null) {
            MenuItem menuItem = menu.add(0, R.id.menu_poster_show_on_map, 0,
                    R.string.menu_show_on_map);
            menuItem.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.menu_poster_show_on_map) {
            // Both ids are non-null here, because the item is added only after they are set.
            getRouter().showMapFeature(mMapId, mFeatureId);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Bundle getArgs() {
        // Builds a new Bundle on every call, copying z_id from the activity's fragment args and
        // fixing z_type_id at 7. A missing z_id reads as 0, since that is Bundle's default for
        // getLong.
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", 7);
        return args;
    }

    public Long getPosterId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/poster/member/" + getPosterId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::Poster";
    }
}
