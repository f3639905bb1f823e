/*
 * Fills a UI section with one leaderboard item built from a content-provider query. It fills the
 * section with an empty list instead when the user is anonymous, the game preference is off or the
 * query returns no rows. loadData decides whether to query. restartLoader then drives
 * onCreateLoader, and the loader framework hands the cursor to onLoadFinished.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncLeaderboardTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.LeaderboardSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("LEADERBOARD_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The sync task starts for every signed-in user before the game preference is checked,
            // so it runs even when the local query is skipped.
            new SyncLeaderboardTask(getConfig()).execute();

            if (!ConferencePrefs.isGameEnabled(getConfig().getPrefsManager())) {
                setItems(Collections.<UiSectionItem>emptyList());
            } else {
                // restartLoader discards any earlier loader under this id and calls onCreateLoader
                // again, so each loadData call issues a fresh query instead of reusing a cached
                // cursor.
                loaderManager.restartLoader(R.id.section_item_leaderboard, null, this);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The query settings travel as URI query parameters rather than as a selection. The first
        // Leaderboard.SORT_OPTIONS entry gives the order, and getCount() caps how many rows are
        // requested.
        params.put("full_query", true);
        params.put("order", Leaderboard.SORT_OPTIONS.get(0));
        params.put("limit", getCount());
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("leaderboard"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, LeaderboardQueryBuilder.LIST_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // All rows go into one LeaderboardSectionItem, so the list passed to setItems holds
            // exactly one entry on this path.
            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            List<Leaderboard> entries = Leaderboard.createAllFromRowSet(rowSet, false);

            UiSectionItem sectionItem = new LeaderboardSectionItem(this, entries);
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            sectionItems.add(sectionItem);

            setItems(sectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the items once the loader's cursor is no longer available.
        setItems(Collections.<UiSectionItem>emptyList());
    }
}
