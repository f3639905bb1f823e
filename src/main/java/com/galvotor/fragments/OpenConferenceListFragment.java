/*
 * Lists open conferences through the BaseListFragment base: the base URI asks for conferences with
 * is_parent 0 and closed false, onCreateLoader turns the built URI into a cursor loader over
 * Conference.PROJECTION and records it as the previous URI, and options come from
 * ConferenceOptions. A conference sync starts once the activity is created, filter and search menu
 * items are added, and tapping a row stores its id as the conference id and returns to the root
 * screen.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.adapters.ConferenceListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncConferencesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Conference;
import com.galvotor.options.ConferenceOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenConferenceListFragment extends BaseListFragment {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without this the fragment receives no options menu callbacks.
        setHasOptionsMenu( true );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Starts a conference sync every time the activity is created, including after recreation.
        refreshData();
    }

    @Override
    public void setupAdapter() {
        setAdapter( new ConferenceListAdapter( getActivity(), null, 0 ) );
    }

    @Override
    public void setupMenuItems( Menu menu ) {
        setupFilterMenuItem( menu );
        setupSearchMenuItem( menu );
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new ConferenceFilterFragment();
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id ) {
        getConfig().setConferenceId( id );
        getBaseActivity().goRoot();
    }

    @Override
    public Uri getBaseUri() {
        Map< String, Object > params = new HashMap< String, Object >();
        params.put( "is_parent", 0 );
        params.put( "closed", false );

        // No order, limit or terms parameters are set at this level.
        Uri uri = getConfig().buildUri( ConferenceProvider.tableUri( "galvotor", "conferences" ) );
        uri = UriUtils.appendParameters( uri, params );
        return uri;
    }

    @Override
    public Loader< Cursor > onCreateLoader( int loaderId, Bundle args ) {
        Uri uri = buildUri();
        // The URI string is recorded through setPrevUri before the loader for it is built.
        setPrevUri( uri.toString() );

        CursorLoader loader = new CursorLoader( getActivity(), uri, Conference.PROJECTION, null, null,
                null );
        return loader;
    }

    @Override
    public Options initOptions() {
        return new ConferenceOptions( getConfig() );
    }

    public ConferenceOptions getConferenceOptions() {
        return( ConferenceOptions )getOptions();
    }

    @Override
    public String getScreenName() {
        return "/conference";
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public void refreshData() {
        DataSyncTask syncTask = new SyncConferencesTask( getConfig() );
        runDataSyncTask( syncTask );
    }
}
