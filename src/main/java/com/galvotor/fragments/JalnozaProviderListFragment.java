/*
 * Lists the jalnoza providers for the current conference from the content provider while a network
 * sync of the auths runs in the background. The cursor loader starts at once, but the list stays
 * hidden until JalnozaAuthAsyncTask finishes. onLoadFinished swaps each cursor into the adapter
 * and shows the list only after the sync has cleared mHideList and only while the fragment is
 * resumed. The JREngage SDK is initialised first with the app id and token URL that
 * PostStatusFormFragment defines.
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
import android.support.v4.widget.CursorAdapter;

import com.jalnoza.android.engage.JREngage;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.JalnozaProviderListAdapter;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncJalnozaAuthsFromNetworkJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.querybuilders.JalnozaProviderQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class JalnozaProviderListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    private final static String TAG = "JalnozaAuthListFragment";

    private static final int JALNOZA_AUTH_LIST_LOADER = 1;

    private CursorAdapter mAdapter;
    /**
     * Starts true and is cleared only in the sync task's onPostExecute. Until then loader results
     * fill the adapter but are not shown.
     */
    private Boolean mHideList = true;

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The list's link actions use the SDK, set up as the post form sets it up.
        JREngage.initInstance(getActivity(), PostStatusFormFragment.ENGAGE_APP_ID, PostStatusFormFragment.ENGAGE_TOKEN_URL, null);
        mAdapter = new JalnozaProviderListAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);
        setListShown(false);
        getLoaderManager().initLoader(JALNOZA_AUTH_LIST_LOADER, null, this);

        // Gets the application context, which outlives the activity, for building a Config on the
        // background thread.
        new JalnozaAuthAsyncTask(getActivity().getApplicationContext()).execute();
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Config config = ((BaseActivity)getActivity()).getConfig();

        Map<String, Object> params = new HashMap<String, Object>();
        // Limits rows to the current conference and orders them by jalnoza_providers._id
        // ascending. ConferenceProvider reads these values from the URI.
        params.put("conference_id", config.getConferenceId());
        params.put("enabled_actions", "JALNOZA_AUTHS_VIEW");
        params.put("full_query", true);
        params.put("order", "jalnoza_providers._id ASC");

        Uri uri = config.buildUri(ConferenceProvider.tableUri("galvotor", "jalnoza_providers"));
        uri = UriUtils.appendParameters(uri, params);

        CursorLoader loader = new CursorLoader(getActivity(), uri, JalnozaProviderQueryBuilder.LIST_PROJECTION, null, null, null);

        return loader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // swapCursor, unlike changeCursor, leaves the old cursor open, so closing it stays with
        // the loader.
        mAdapter.swapCursor(cursor);
        if (! mHideList) {
            showList();
        }
    }

    /**
     * Acts only while the fragment is resumed; a call at any other time has no effect.
     */
    public void showList()
    {
        if (isResumed()) {
            setListShown(true);
        }
    }

    public void onLoaderReset(Loader<Cursor> loader)
    {
      // Drops the adapter's reference when the loader resets, so the adapter does not use a cursor
      // the loader is about to close.
      mAdapter.swapCursor(null);
    }

    private class JalnozaAuthAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private Context mContext;

        public JalnozaAuthAsyncTask(Context context)
        {
            mContext = context;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before the sync, hiding the list again even if a load has
            // already shown it.
            setListShown(false);
        }

        protected Void doInBackground(Void... args)
        {
            // Builds a fresh Config from the application context and runs the sync job with the
            // parent conference's app config on the background thread.
            SyncJob job = new SyncJalnozaAuthsFromNetworkJob(new Config(mContext).getParentConferenceAppConfig());
            job.run();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The flag is cleared before showing, so any later loader delivery also reveals the
            // list, and the data already in the adapter appears now.
            mHideList = false;
            showList();
        }
    }
}
