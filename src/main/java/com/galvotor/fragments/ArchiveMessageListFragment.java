package com.galvotor.fragments;

import com.galvotor.db.models.Message;

/**
 * The archived messages sent to the current user (or exhibitor).
 */
public class ArchiveMessageListFragment extends InboxMessageListFragment {
    @Override
    public int getBox() {
        // This reads the archived box. The rest of the inbox query is inherited unchanged.
        return Message.BOX_ARCHIVED;
    }

    @Override
    public String getActionType() {
        return "MESSAGES_ARCHIVE_VIEW";
    }

    @Override
    public String getScreenName() {
        return "/message/archive";
    }
}
