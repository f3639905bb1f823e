/*
 * Shows an exhibitor section and offers a map action that opens a dialog listing the exhibitor's
 * booths. A loader queries the exhibitors table for this exhibitor's booth column. If the booth
 * text is non-empty, onLoadFinished sets mShowBooths and calls setupMenu(), and setupMenuItems
 * adds the item only while that flag is true. Selecting the item builds a BoothListDialogFragment
 * from the exhibitor id and the conference id and shows it under a fixed tag.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.BoothListDialogFragment;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorSectionFragment extends ParentSectionFragment {

    /**
     * Tag under which the booth dialog is added to the activity's fragment manager.
     */
    private static final String TAG_EXHIBITOR_BOOTHS_DIALOG = "exhibitor_booths_dialog";
    private static final int BOOTH_LOADER = 2000;

    /**
     * This class only ever sets the flag to true, once booth text is found, and never clears it.
     */
    private boolean mShowBooths = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(BOOTH_LOADER, null, boothLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        if (mShowBooths) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_exhibitor_show_booths,
                    Menu.NONE, getConfig().t(R.string.map_one));
            menuItem.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_exhibitor_show_booths) {
            DialogFragment fragment = BoothListDialogFragment.newInstance(getExhibitorId(), getConfig().getConferenceId());
            // The dialog is shown through the activity's support fragment manager, not through
            // this fragment's child manager.
            fragment.show(getActivity().getSupportFragmentManager(), TAG_EXHIBITOR_BOOTHS_DIALOG);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public String getSectionType() {
        return "UiSections::Exhibitor";
    }

    @Override
    public Bundle getArgs() {
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        // Exhibitors use type 3, while the event and meeting sections use 4.
        args.putInt("z_type_id", 3);
        return args;
    }

    public Long getExhibitorId() {
        // Falls back to 0 when the activity's args have no z_id, because Bundle.getLong defaults
        // to 0.
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/exhibitor/member/" + getExhibitorId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> boothLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            // full_query and the exhibitor id are appended to the table URI as query parameters,
            // and the projection below asks only for _id and booth.
            params.put("full_query", true);
            params.put("id", getExhibitorId());

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
            uri = UriUtils.appendParameters(uri, params);

            String[] projection = new String[] { "_id", "booth" };

            CursorLoader cursorLoader = new CursorLoader(getContext(), uri,
                    projection, null, null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                Exhibitor exhibitor = Exhibitor.createFromRowSet(new AndroidDbRowSet(cursor), false);
                // TextUtils.isEmpty treats null and "" alike, so an exhibitor with no booth text
                // never gets the map item.
                if (!TextUtils.isEmpty(exhibitor.getBooth())) {
                    mShowBooths = true;
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
}
