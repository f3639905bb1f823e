/*
 * Shows the queued actions from the actions table in a CursorAdapter-backed list whose query is
 * shaped by ActionOptions. onCreateLoader takes the URI from buildUri, records it with setPrevUri,
 * and loads PROJECTION through a CursorLoader. Each row is inflated from list_item_action and
 * filled by one ActionDataBinder. Refreshing and section headers are switched off for this list.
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

import com.galvotor.R;
import com.galvotor.binders.ActionDataBinder;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Action;
import com.galvotor.options.ActionOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

/**
 * The queued actions still waiting to be sent, narrowed by the ActionOptions arguments (sender or
 * target); each row shows its sync state and, unless syncing, a retry/delete menu.
 */
public class ActionListFragment extends BaseListFragment {
    /**
     * The columns the row binder reads. The target display value and icon columns depend on the
     * join that full_query requests in getBaseUri.
     */
    private static final String[] PROJECTION = {
            Action.COL_ID, Action.COL_ACTION_TYPE, Action.COL_CONFERENCE_ID, Action.COL_FROM_ID,
            Action.COL_FROM_TYPE_ID, Action.COL_TARGET_ID, Action.COL_TARGET_TYPE_ID,
            Action.COL_ACTION_TIME, Action.COL_SOURCE, Action.COL_SYNC_STATE_ID, Action.COL_ERROR,
            Action.A_COL_TARGET_DISPLAY_VALUE, Action.A_COL_TARGET_ICON_URI
    };

    @Override
    public Uri getBaseUri() {
        // full_query joins the target item for its display value and icon.
        return UriUtils.appendParameter(ConferenceProvider.tableUri("actions"), "full_query", true);
    }

    @Override
    public Options initOptions() {
        return new ActionOptions(getConfig());
    }

    @Override
    public void setupAdapter() {
        // Sets a new adapter with no cursor; the list shows no rows until a cursor is supplied to
        // it.
        setAdapter(new ActionListAdapter(getActivity(), getConfig()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, PROJECTION, null, null, null);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "/action/pending";
    }

    static class ActionListAdapter extends CursorAdapter {
        private final ActionDataBinder mBinder;

        ActionListAdapter(Context context, Config config) {
            // Starts with a null cursor and flags 0, so the adapter neither auto-requeries nor
            // registers its own content observer. A cursor must be provided later, for example
            // through swapCursor.
            super(context, null, 0);
            mBinder = new ActionDataBinder(config);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated with parent for its layout params but not attached, as adapter views must
            // be.
            return LayoutInflater.from(context).inflate(R.layout.list_item_action, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // One binder, created in the constructor, serves every row.
            mBinder.bindListItem(view, context, cursor);
        }
    }
}
