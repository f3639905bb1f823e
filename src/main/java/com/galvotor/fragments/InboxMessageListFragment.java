/*
 * Lists the messages of one mailbox from the conference content provider, with each row bound
 * through MessageDataBinder. getBox feeds both the query URI and the adapter, so a subclass that
 * overrides it changes the query and the row binding together; getActionType and getScreenName are
 * the other per-box hooks. onCreateLoader records the built URI with setPrevUri before loading,
 * refreshData runs a message sync task, and a tapped row opens MessageActivity with the row id.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.galvotor.activities.MessageActivity;
import com.galvotor.asynctasks.SyncMessagesTask;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Message;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

/**
 * The messages of one mailbox of the current user (or exhibitor), newest first; the inbox here,
 * other boxes in subclasses. Rows open the message.
 */
public class InboxMessageListFragment extends BaseListFragment {

    /**
     * The mailbox listed, one of Message.BOX_INBOX, BOX_SENT or BOX_ARCHIVED.
     */
    public int getBox() {
        return Message.BOX_INBOX;
    }

    /**
     * The menu action type the opened message screen belongs to.
     */
    public String getActionType() {
        return "MESSAGES_INBOX_VIEW";
    }

    @Override
    public String getScreenName() {
        return "/message/inbox";
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("messages");
        // The box number goes into the URI under MessageQueryBuilder's box parameter, so each box
        // is one filtered query over the same messages table.
        uri = UriUtils.appendParameter(uri, MessageQueryBuilder.BOX_PARAM, getBox());
        // The first entry of Message.SORT_OPTIONS is the fixed order, since this list offers no
        // sort choice.
        return UriUtils.appendParameter(uri, "order", Message.SORT_OPTIONS.get(0));
    }

    /**
     * Messages have no search or sort options; the config adds the current user and exhibitor.
     */
    @Override
    public Uri buildUri() {
        return getConfig().buildUri(getBaseUri());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new MessageListAdapter(getActivity(), getBox()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, MessageQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncMessagesTask(getConfig()));
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        // The id comes from the cursor's _id column, which CursorAdapter hands out as the item id;
        // MessageActivity gets it as the message to open.
        intent.putExtra(MessageActivity.MESSAGE_ID, id);
        intent.putExtra(MessageActivity.MESSAGE_ACTION_TYPE, getActionType());
        startActivity(intent);
    }

    /**
     * Starts with no cursor, so no rows show until a cursor is given to it. Each bind builds a
     * fresh Message from the current row, so no state carries over between rows.
     */
    static class MessageListAdapter extends CursorAdapter {
        private final MessageDataBinder mBinder;

        MessageListAdapter(Context context, int box) {
            // Flags 0 leaves CursorAdapter's automatic requery off.
            super(context, null, 0);
            mBinder = new MessageDataBinder(context, box);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.section_list_item_message, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Message message = new Message();
            message.initFromRowSet(new AndroidDbRowSet(cursor));
            mBinder.bindListItem(view, context, message);
        }
    }
}
