package com.galvotor.fragments;

import com.galvotor.db.models.Message;

/**
 * The messages sent by the current user (or exhibitor).
 */
public class SentMessageListFragment extends InboxMessageListFragment {
    @Override
    public int getBox() {
        // Only the box, the action type and the screen name differ from the inbox.
        return Message.BOX_SENT;
    }

    @Override
    public String getActionType() {
        return "MESSAGES_SENT_VIEW";
    }

    @Override
    public String getScreenName() {
        return "/message/sent";
    }
}
