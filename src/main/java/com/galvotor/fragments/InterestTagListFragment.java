/*
 * Shows every tag as a checkable expandable list so the user can choose interest tags, loaded
 * through a CursorLoader on the conference content provider. On activity creation it pre-checks
 * the tags the user already has, read straight from the database. ExpandableTagListViewManager
 * holds the check state, saves it into the instance Bundle and restores it from that Bundle. If
 * the loaded cursor is empty, a one-time background tag sync runs. saveSelection hands the checked
 * tags to UpdateInterestTagsTask.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.InterestTagListActivity;
import com.galvotor.asynctasks.UpdateInterestTagsTask;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Tag;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterestTagListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    private static final String NAME = "NAME";

    public static final int TAGS_LOADER = 1;

    private static final String TAG = InterestTagListFragment.class.getSimpleName();

    private ExpandableTagListViewManager mListMgr;
    private ViewGroup mRootView;
    /**
     * Makes the background sync run at most once per fragment instance, even if the loader
     * delivers empty results again and again.
     */
    private boolean mSyncTagsFlag = false;

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The manager is created before initLoader, because onLoadFinished passes every cursor to
        // it. savedInstanceState lets it restore the checked names from an earlier instance.
        mListMgr = new ExpandableTagListViewManager(getActivity(), getListView(), true, true, savedInstanceState);

        getLoaderManager().initLoader(TAGS_LOADER, null, this);

        Config config = getConfig();
        // The user's existing tags are found by user id, and only their names are passed on.
        // Duplicate names collapse into one entry of the Set.
        List<Tag> tags = Tag.findAllUserTags(config.getDbHelper(), config.getUserId());
        Set<String> userTagNames = new HashSet<String>();
        for (Tag tag : tags)
        {
            userTagNames.add(tag.getName());
        }

        mListMgr.addCheckedTagNames(userTagNames);
    }

    public Config getConfig()
    {
        return getBaseActivity().getConfig();
    }

    public BaseActivity getBaseActivity()
    {
        return (BaseActivity)getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        mListMgr.saveCheckedTagNames(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Config config = getConfig();
        Context context = config.getContext();

        Map<String, Object> params = new HashMap<String, Object>();
        // These parameters are appended to the URI for ConferenceProvider to read. The order
        // clause sorts tag names without regard to case by comparing UPPER(name).
        params.put("item_key_id", 1);
        params.put("order", "UPPER(tags.name) ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tags"));
        uri = UriUtils.appendParameters(uri, params);

        CursorLoader cursorLoader = new CursorLoader(context, uri, Tag.PROJECTION, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The select_tags button belongs to the activity's layout, not the fragment's, and may be
        // absent, hence the null check. It is hidden whenever the cursor has no rows.
        View selectTagsButton = getActivity().findViewById(R.id.select_tags);
        if (selectTagsButton != null) {
            if (cursor.getCount() == 0) {
                selectTagsButton.setVisibility(View.GONE);
            } else {
                selectTagsButton.setVisibility(View.VISIBLE);
            }
        }

        // An empty result starts SyncAccountTagsJob once. The cast requires the host activity to
        // be an InterestTagListActivity.
        if (cursor.getCount() == 0 && ! mSyncTagsFlag) {
            new SyncTagsAsyncTask(((InterestTagListActivity)getActivity()).getConfig()).execute();
            mSyncTagsFlag = true;
        }

        mListMgr.setupAdapterData(cursor);

        // The list is shown only after the manager has the cursor data, including when that data
        // is empty.
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

    /**
     * Starts UpdateInterestTagsTask with the checked tags, then shows a toast built from two
     * translated strings joined by a space.
     */
    public void saveSelection()
    {
        UpdateInterestTagsTask task = new UpdateInterestTagsTask((BaseActivity) getActivity(), mListMgr.getCheckedTags());
        task.execute();
        Toast.makeText(getActivity(), getConfig().t(R.string.tag_user_other) + " " + getConfig().t(R.string.actions_successfully_updated), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs SyncAccountTagsJob on the AsyncTask background thread, with no result and no
     * post-execute step.
     */
    private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private Config mConfig;

        public SyncTagsAsyncTask(Config config)
        {
            mConfig = config;
        }

        protected Void doInBackground(Void... args)
        {
            SyncJob job = new SyncAccountTagsJob(mConfig.getAppConfig());
            job.run();

            return null;
        }
    }
}
