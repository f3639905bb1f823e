/*
 * Shows messages from the messages table as a single MessageListSectionItem. The query uses box 1,
 * the default message order and getCount() as its limit. Anonymous users get an empty list without
 * a query. For anyone else, loadData restarts the loader, onCreateLoader builds the URI, and
 * onLoadFinished turns the cursor into Message objects.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Message;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.MessageListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("MESSAGES_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // The anonymous check comes before restartLoader, so anonymous users never trigger a
        // messages query.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            loaderManager.restartLoader(R.id.section_item_message_list, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // box, limit and order are all sent as URI query parameters, and the selection arguments
        // stay null.
        params.put("box", 1);
        params.put("limit", getCount());
        params.put("order", Message.SORT_OPTIONS.get(0));
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("messages"));
        uri = UriUtils.appendParameters(uri, params);

        // MessageQueryBuilder.LIST_PROJECTION fixes which columns the cursor returns for
        // Message.createAllFromRowSet to read.
        return new CursorLoader(getConfig().getContext(), uri, MessageQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            AndroidDbRowSet rowSet = new AndroidDbRowSet(data);
            // All rows become Message objects held in one section item, so setItems receives a
            // one-element list here.
            List<Message> messages = Message.createAllFromRowSet(rowSet, false);

            UiSectionItem sectionItem = new MessageListSectionItem(this, messages);
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            sectionItems.add(sectionItem);

            setItems(sectionItems);
        }
    }

    /**
     * Items stay as last set when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }
}
