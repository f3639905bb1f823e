/*
 * Shows conferences in a list fed by a cursor loader whose content URI comes from the hosting
 * ConferenceListActivity's current sort item and search query. onActivityCreated creates the
 * adapter and starts the loader, onCreateLoader turns the bundle from setupLoaderArgs into a URI
 * through buildUri, and onLoadFinished swaps the cursor into the adapter and shows the list. The
 * sort and search callbacks all go through restartLoader, which hides the list while visible and
 * restarts with freshly read arguments. Tapping a row stores its id as the conference id in Config
 * and returns to the root screen.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.adapters.ConferenceListAdapter;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Conference;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ConferenceListFragment extends ListFragment implements LoaderManager.LoaderCallbacks< Cursor > {
    public static final String TERMS_PARAM = "terms";
    /**
     * Passed as the limit parameter of every URI that buildUri produces.
     */
    public static final int LIMIT = 1000;
    public static final String SORT_OPTION_ID = "sort_option_id";

    private static final String TAG = "ConferenceListFragment";

    /**
     * Returned by getLoaderId; initLoader and restartLoader both use it, so a restart replaces
     * this loader instead of adding a second one.
     */
    private static final int CONFERENCE_LIST_LOADER = 1;

    protected CursorAdapter mAdapter;

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        mAdapter = new ConferenceListAdapter( getActivity(), null, 0 );
        setListAdapter( mAdapter );
        // The loader starts after mAdapter exists, so onLoadFinished finds the adapter even when
        // initLoader hands back a finished cursor at once.
        getLoaderManager().initLoader( getLoaderId(), setupLoaderArgs(), this );
    }

    public int getLoaderId() {
        return CONFERENCE_LIST_LOADER;
    }

    public Context getContext() {
        return getActivity().getApplicationContext();
    }

    public BaseActivity getBaseActivity() {
        return( BaseActivity )getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id ) {
        // The row id from the adapter's cursor becomes the selected conference id before goRoot
        // navigates away.
        getConfig().setConferenceId( id );
        getBaseActivity().goRoot();
    }

    @Override
    public Loader< Cursor > onCreateLoader( int id, Bundle args ) {
        CursorLoader loader = new CursorLoader( getActivity(), buildUri( args ),
                Conference.PROJECTION, null, null, null );
        return loader;
    }

    @Override
    public void onLoadFinished( Loader< Cursor > loader, Cursor cursor ) {
        mAdapter.swapCursor( cursor );

        CursorLoader cursorLoader = ( CursorLoader )loader;
        // The loader's URI is reset from the activity's current sort and search state after each
        // load, so a later reload of this same loader queries with those values.
        cursorLoader.setUri( buildUri( setupLoaderArgs() ) );

        setListShown( true );
    }

    @Override
    public void onLoaderReset( Loader< Cursor > loader ) {
        // Drops the adapter's reference to the cursor that the loader is releasing.
        mAdapter.swapCursor( null );
    }

    public Uri buildUri( Bundle args ) {
        Map< String, Object > params = new HashMap< String, Object >();
        params.put( "is_parent", 0 );
        params.put( "closed", false );
        // The stored sort id picks the order value through Conference.SORT_OPTIONS.get; a bundle
        // without SORT_OPTION_ID makes getInt return 0.
        params.put( "order", Conference.SORT_OPTIONS.get( args.getInt( SORT_OPTION_ID ) ) );
        params.put( "limit", LIMIT );

        String terms = args.getString( TERMS_PARAM );
        // A null or empty query adds no terms parameter, so a cleared search lists conferences
        // unfiltered by terms.
        if ( !TextUtils.isEmpty( terms ) )
            params.put( "terms", terms );

        // The base table URI passes through Config.buildUri before the parameters are appended.
        Uri uri = getConfig().buildUri( ConferenceProvider.tableUri( "galvotor", "conferences" ) );
        uri = UriUtils.appendParameters( uri, params );

        return uri;
    }

    public void onSortOptionsUpdated() {
        restartLoader();
    }

    public void onSearchQueryUpdated() {
        restartLoader();
    }

    public void onSearchQueryCleared() {
        restartLoader();
    }

    public void restartLoader() {
        // The list is hidden only while the fragment is visible; onLoadFinished shows it again.
        if ( isVisible() )
            setListShown( false );
        getLoaderManager().restartLoader( getLoaderId(), setupLoaderArgs(), this );
    }

    public Bundle setupLoaderArgs() {
        Bundle args = new Bundle();

        // The host activity must be a ConferenceListActivity, or this cast throws
        // ClassCastException.
        ConferenceListActivity activity = ( ConferenceListActivity )getActivity();
        int sortOptionId = activity.getCurrentSortItem();
        String searchQuery = activity.getSearchQuery();

        Log.v( TAG, "Query = " + searchQuery );

        args.putInt( SORT_OPTION_ID, sortOptionId );
        args.putString( TERMS_PARAM, searchQuery );

        return args;
    }
}
