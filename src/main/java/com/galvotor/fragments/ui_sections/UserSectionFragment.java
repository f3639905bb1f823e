/*
 * Shows a user's section, with args and a screen path like the recommendation variant but the
 * section type "UiSections::User". When the shown user matches the config's user id, a background
 * task syncs that account's tags and then rebuilds the menu. The menu offers edit profile, and
 * edit tags only if the sync downloaded tags; both items appear only when the profile-update
 * action type is enabled.
 */
package com.galvotor.fragments.ui_sections;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.activities.InterestTagListActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.ToolbarUtils;

public class UserSectionFragment extends ParentSectionFragment {
    /**
     * Tags downloaded by this fragment's sync. It stays 0 until SyncTagsAsyncTask finishes, which
     * keeps the edit-tags item hidden until then. It is written on the worker thread and read in
     * setupMenuItems.
     */
    private int mTagCount = 0;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);

        // Tags are synced only when viewing the user whose id is in the config.
        if (getUserId().equals(getConfig().getUserId())) {
            new SyncTagsAsyncTask(getConfig()).execute();
        }
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // The edit items appear only on that same user's page and only with profile updates
        // enabled; edit tags also needs at least one downloaded tag.
        if (getUserId().equals(getConfig().getUserId())) {
            if (getConfig().isActionTypeEnabled("user_PROFILE_UPDATE")) {
                MenuItem menuItem = menu.add(0, R.id.menu_user_edit_profile, 0, getConfig().t(R.string.profile_edit));
                MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));

                if (mTagCount > 0) {
                    menuItem = menu.add(0, R.id.menu_user_edit_tags, 0, getConfig().t(R.string.actions_edit_tags));
                    MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.menu_user_edit_profile) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra(UserProfileActivity.USER_ID, getUserId());
            startActivity(intent);
            handled = true;
        } else {
            // Edit tags opens the tag list but still falls through to super, so the return value
            // is whatever super reports.
            if (item.getItemId() == R.id.menu_user_edit_tags) {
                Intent intent = new Intent(getActivity(), InterestTagListActivity.class);
                startActivity(intent);
            }

            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Bundle getArgs() {
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", 2);
        return args;
    }

    public Long getUserId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/user/member/" + getUserId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::User";
    }

    private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void> {
        private Config mConfig;

        public SyncTagsAsyncTask(Config config) {
            mConfig = config;
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs the account tag sync synchronously on the AsyncTask worker thread. A null
            // result leaves mTagCount unchanged.
            SyncJob job = new SyncAccountTagsJob(mConfig.getAppConfig());
            job.run();
            ZSyncResult result = job.getSyncResult();
            if (result != null) {
                mTagCount = result.getDownloadCount();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The menu is rebuilt only while the fragment is resumed and visible. Otherwise the
            // new count is used the next time onCreateOptionsMenu calls setupMenu.
            if (isResumed() && isVisible()) {
                setupMenu();
            }
        }
    }
}
