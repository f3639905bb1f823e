/*
 * Lead list screen built on BaseUserListFragment. It supplies the users-table URI with query_type
 * 8, the lead projection, the options, the filter and the screen name. It also adds menu items to
 * add a lead, export leads and view pending actions. Refreshes go through SyncLeadsTask and
 * runDataSyncTask. The first load after creation does not force a sync, while the no-argument
 * refreshData does. Tapping a row opens that lead by row id through the router.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.ExportLeadsTask;
import com.galvotor.asynctasks.SyncLeadsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Lead;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.options.LeadOptions;
import com.galvotor.options.Options;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

public class LeadListFragment extends BaseUserListFragment
{
    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);
        // false: the sync on creation is not forced.
        refreshData(false);
    }

    public void setupMenuItems(Menu menu)
    {
        setupSearchMenuItem(menu);
        setupExportMenuItem(menu);
        setupFilterMenuItem(menu, 0);
        setupAddLeadMenuItem(menu);
        setupPendingActionsMenuItem(menu);
    }

    public void setupAddLeadMenuItem(Menu menu)
    {
        MenuItem menuItem = menu.add(0, R.id.menu_lead_add, 0, getConfig().t(R.string.actions_exhibitor_lead_add));
        menuItem.setIcon(R.drawable.ic_action_content_new);
        // 0 is MenuItem.SHOW_AS_ACTION_NEVER, so the add item stays in the overflow menu even
        // though it has a tinted icon.
        MenuItemCompat.setShowAsAction(menuItem, 0);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    public void setupPendingActionsMenuItem(Menu menu)
    {
        // Anonymous users get no pending-actions item, so the menu_pending_actions case below can
        // only be reached by signed-in users.
        if (! getConfig().isAnonymousUser()) {
            MenuItem menuItem = menu.add(0, R.id.menu_pending_actions, 0, getConfig().t(R.string.resources_action_pending_actions));
            MenuItemCompat.setShowAsAction(menuItem, 0);
            ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    public void setupExportMenuItem(Menu menu)
    {
        MenuItem menuItem = menu.add(0, R.id.menu_lead_export, 0, getConfig().t(R.string.lead_export));
        menuItem.setIcon(R.drawable.ic_share_24dp);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps export visible in the toolbar.
        MenuItemCompat.setShowAsAction(menuItem, 2);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    /**
     * Handled items return true. Any other item goes to the superclass, so the search and filter
     * items set up there keep working.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.menu_lead_add:
                Intent intent = new Intent(getActivity(), LeadEditorActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_lead_export:
                ExportLeadsTask task = new ExportLeadsTask(getConfig());
                task.execute();
                break;
            case R.id.menu_pending_actions:
                getRouter().showMyActions();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public Uri getBaseUri()
    {
        Uri uri = ConferenceProvider.tableUri("users");
        uri = UriUtils.appendParameter(uri, "query_type", 8);

        return uri;
    }

    @Override
    public String[] getProjection()
    {
        return UserQueryBuilder.LEAD_LIST_PROJECTION;
    }

    /**
     * The no-argument form always forces a sync, unlike the call made on activity creation.
     */
    public void refreshData()
    {
        refreshData(true);
    }

    public void refreshData(boolean forceSync)
    {
        DataSyncTask task = new SyncLeadsTask(getConfig(), forceSync);
        runDataSyncTask(task);
    }

    public String getScreenName()
    {
        return "/role/leads";
    }

    public Options initOptions()
    {
        return new LeadOptions(getConfig());
    }

    public FilterFragment getFilterFragment()
    {
        return new LeadFilterFragment();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        getRouter().showLead(id);
    }

    @Override
    public boolean canShowSectionHeaders()
    {
        // Section headers are turned off for sort indexes 3 and 6 and for an index equal to
        // Lead.SORT_OPTIONS.size(), one past the last listed option. With 7 options, for example,
        // index 7 turns them off.
        int index = getOptions().getSortIndex();
        return index != 3 &&
                index != 6 &&
                index != Lead.SORT_OPTIONS.size();
    }
}
