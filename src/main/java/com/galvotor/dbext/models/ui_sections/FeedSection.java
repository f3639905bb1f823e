/*
 * Shows the newest feed entries as one FeedSectionItem. Each loadData call starts a
 * SyncFeedEntriesTask and then restarts the loader under a fixed resource id. onCreateLoader
 * queries the feed_entries table with a limit from getCount() and the first sort option.
 * onLoadFinished builds a FeedEntry per row and publishes them together, or publishes an empty
 * list when the cursor is null or empty.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncFeedEntriesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.FeedSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public String getIconString() {
        // The icon string comes from the NEWS_VIEW action rather than from the section itself.
        return Action.getIconString("NEWS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Trigger a sync
        new SyncFeedEntriesTask(getConfig()).execute();

        // Nothing here waits for the sync task before restarting the loader, so this load reads
        // whatever entries the provider returns at that moment.
        loaderManager.restartLoader(R.id.section_item_feed, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Here the parameters are appended to the raw table URI first and buildUri is applied
        // last, the reverse of the other sections. Passing a null projection to CursorLoader
        // requests every column the provider returns.
        Uri uri = ConferenceProvider.tableUri("feed_entries");
        uri = UriUtils.appendParameter(uri, "limit", getCount());
        uri = UriUtils.appendParameter(uri, "order", FeedEntry.SORT_OPTIONS.get(0));
        uri = getConfig().buildUri(uri);

        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, null, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        // Every row becomes a FeedEntry, and the list is wrapped in one item.
        List<FeedEntry> entries = FeedEntry.createAllFromRowSet(new AndroidDbRowSet(data), false);

        UiSectionItem uiSectionItem = new FeedSectionItem(this, entries);
        List<UiSectionItem> items = new ArrayList<>();
        items.add(uiSectionItem);

        setItems(items);
    }

    /**
     * Left empty because the cursor is not kept in any field.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
