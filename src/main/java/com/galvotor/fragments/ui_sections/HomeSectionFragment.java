/*
 * Home section that always offers a search action opening ItemSearchActivity and, for signed-in
 * users, an overflow pending-actions entry routed through getRouter().showMyActions(). It reports
 * itself refreshable, and refreshData hands a new SyncCoreDataTask built from the current config
 * to runDataSyncTask.
 */
package com.galvotor.fragments.ui_sections;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.activities.ItemSearchActivity;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.util.ToolbarUtils;

public class HomeSectionFragment extends ParentSectionFragment {

    @Override
    public String getScreenName() {
        return "/";
    }

    @Override
    public String getSectionType() {
        return "UiSections::Home";
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void setupMenuItems(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_global_search,
                Menu.NONE, getConfig().t(R.string.actions_search));
        menuItem.setIcon(R.drawable.ic_search_24dp);
        // Search is always shown in the toolbar, while pending actions below use
        // SHOW_AS_ACTION_NEVER and so appear only in the overflow menu.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));

        // Anonymous users get only the search item.
        if (!getConfig().isAnonymousUser()) {
            menuItem = menu.add(Menu.NONE, R.id.menu_pending_actions,
                    Menu.NONE, getConfig().t(R.string.resources_action_pending_actions));
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_NEVER);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_global_search) {
            Intent intent = new Intent(getActivity(), ItemSearchActivity.class);
            // Search opens as its own activity, not through the router like the other actions.
            startActivity(intent);
        } else if (itemId == R.id.menu_pending_actions) {
            getRouter().showMyActions();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void refreshData() {
        // A new task is built on every refresh, using the config current at that moment.
        runDataSyncTask(new SyncCoreDataTask(getConfig()));
    }
}
