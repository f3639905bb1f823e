/*
 * Shows the conference list screen. On create it points the config at the native-app conference,
 * and it starts a conference sync on every resume and on each tap of the refresh item. Search
 * query changes and sort choices are passed on to the ConferenceListFragment found in the layout,
 * if one is there. The chosen sort option lives in mCurrentSortItem: the sort dialog opens with it
 * selected, and handleSortSelection updates it, telling the fragment to re-sort only when the
 * choice really changes.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncConferencesTask;
import com.galvotor.asynctasks.SyncExhibitorConferencesTask;
import com.galvotor.fragments.ConferenceListFragment;
import com.galvotor.fragments.SortOptionsDialogFragment;
import com.galvotor.interfaces.SortOptionsHandler;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.ToolbarUtils;

public class ConferenceListActivity extends BaseActivity implements SortOptionsHandler {

    private static final String TAG = "ConferenceListActivity";

    public static final String TAG_ALL = "all";
    public static final String TAG_SORT_OPTIONS_DIALOG = "sort_options_dialog";

    /**
     * Index of the selected sort option, handed to the sort dialog as its preselected item; 0
     * until the user picks another.
     */
    private int mCurrentSortItem = 0;

    public int getCurrentSortItem() { return mCurrentSortItem; }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {

        super.zOnCreate(savedInstanceState);

        // Done before setContentView, which inflates the list fragment from the layout.
        getConfig().setConferenceId(getConfig().getNativeAppConferenceId());
        setDefaultTitle(getConfig().t(R.string.conference_other));
        setContentView(R.layout.activity_conference_list);
    }

    @Override
    public void zOnResume() {

        super.zOnResume();

        syncConferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.conferences, menu);

        // Tints every item inflated from R.menu.conferences with the toolbar text colour; items
        // added later by the base class call are not tinted here.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem menuItem = menu.getItem(i);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }

        // The base result is kept and returned after the search setup has run.
        boolean toReturn = super.onCreateOptionsMenu(menu);
        setupActionBarForSearch();

        return toReturn;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sort and refresh are handled here and return true; any other id goes to the base class,
        // whose result is returned.
        boolean toReturn = true;
        int itemId = item.getItemId();

        if (itemId == R.id.menu_sort) {
            showSortOptionsDialog();
        } else if (itemId == R.id.menu_refresh) {
            syncConferences();
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }

        return toReturn;
    }

    @Override
    public String getCurrentFragmentTag() {

        // Returns the same tag whatever is on screen.
        return TAG_ALL;
    }

    @Override
    public void onSearchQueryUpdated() {

        Log.v(TAG, "Query = " + getSearchQuery());

        setupActionBarForSearch();

        ConferenceListFragment fragment =
                (ConferenceListFragment)getFragment(R.id.conference_list_fragment);

        // getFragment may give null; then the change is only logged and the action bar refreshed.
        if (fragment != null) {
            fragment.onSearchQueryUpdated();
        }
    }

    @Override
    public void onSearchQueryCleared() {

        Log.v(TAG, "Query = " + getSearchQuery());

        setupActionBarForSearch();

        ConferenceListFragment fragment =
                (ConferenceListFragment)getFragment(R.id.conference_list_fragment);

        if (fragment != null) {
            fragment.onSearchQueryCleared();
        }
    }

    @Override
    public boolean isHome() {

        return true;
    }

    @Override
    public String getScreenName() {

        return "/conference";
    }

    @Override
    public void handleSortSelection(int item) {

        // Re-sorting happens only on a real change: picking the option already set, for example 0
        // when 0 is current, does nothing.
        if (item != mCurrentSortItem) {
            mCurrentSortItem = item;

            ConferenceListFragment fragment =
                    (ConferenceListFragment)getFragment(R.id.conference_list_fragment);

            if (fragment != null) {
                fragment.onSortOptionsUpdated();
            }
        }
    }

    /**
     * Unlike handleSortSelection, this only records the index and never notifies the fragment.
     */
    public void setCurrentSortItem(int item) {

        if (item != mCurrentSortItem) {
            mCurrentSortItem = item;
        }
    }

    @Override
    public void showSortOptionsDialog() {

        // Passes this activity and the current index, so the dialog opens with the active option
        // selected and reports back to handleSortSelection.
        DialogFragment sortOptionsFragment =
                SortOptionsDialogFragment.newInstance(this, 1, getCurrentSortItem());
        sortOptionsFragment.show(getSupportFragmentManager(), TAG_SORT_OPTIONS_DIALOG);
    }

    public void syncConferences() {

        // When offline nothing is synced and no message is shown. Exhibitor apps use the exhibitor
        // task and all others the general one; each is started with execute() and not awaited
        // here.
        if (NetworkUtils.isDeviceOnline(getApplicationContext())) {
            if (getConfig().getAppInfo().isExhibitorApp()) {
                DataSyncTask syncTask = new SyncExhibitorConferencesTask(getConfig());
                syncTask.execute();
            } else {
                DataSyncTask syncTask = new SyncConferencesTask(getConfig());
                syncTask.execute();
            }
        }
    }
}
