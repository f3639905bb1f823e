/*
 * Lists leaderboard entries from the conference content provider in the order of the leaderboard's
 * first sort option, binding each row straight from the cursor through LeaderboardDataBinder. Each
 * time the activity is created, a leaderboard sync task runs once the base class has finished its
 * own setup. A tap reads the user id that the binder stored on the row view and passes it to the
 * router.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncLeaderboardTask;
import com.galvotor.binders.LeaderboardDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.util.UriUtils;

/**
 * The game leaderboard in rank order; opening the screen syncs it, and a row opens the user.
 */
public class LeaderboardListFragment extends BaseListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, so the sync starts only after the base class has set
        // itself up.
        refreshData();
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("leaderboard");
        // full_query joins each entry's user for the name and icon.
        uri = UriUtils.appendParameter(uri, "full_query", true);
        // Rank order comes from the first entry of Leaderboard.SORT_OPTIONS; the user cannot
        // choose a sort.
        return UriUtils.appendParameter(uri, "order", Leaderboard.SORT_OPTIONS.get(0));
    }

    /**
     * The leaderboard has no search or sort options.
     */
    @Override
    public Uri buildUri() {
        return getConfig().buildUri(getBaseUri());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new LeaderboardListAdapter(getActivity()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, LeaderboardQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncLeaderboardTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/game/leaderboard";
    }

    /**
     * The id passed in is not used; the user comes from the view tag instead.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // LeaderboardDataBinder tags each row with its user's id.
        getRouter().showUser((Long) v.getTag(R.id.tag_user_id));
    }

    /**
     * Starts with no cursor and with automatic requery off (flags 0). Unlike the message list, it
     * passes the raw cursor to the binder without building a model object.
     */
    static class LeaderboardListAdapter extends CursorAdapter {
        private final LeaderboardDataBinder mBinder;

        LeaderboardListAdapter(Context context) {
            super(context, null, 0);
            mBinder = new LeaderboardDataBinder(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_leaderboard, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            mBinder.bindListItem(view, context, cursor);
        }
    }
}
