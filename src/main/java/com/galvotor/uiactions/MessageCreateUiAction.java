/*
 * Stores the recipient's id, type id and display text. On execute it starts MessageComposeActivity
 * with them under the literal keys to_id, to_type_id and to_text.
 */
package com.galvotor.uiactions;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MessageComposeActivity;

/**
 * Opens the message composer addressed to an item (the same extras a reply uses).
 */
public class MessageCreateUiAction extends UiAction {
    private final long mToId;
    private final int mToTypeId;
    private final String mToText;

    public MessageCreateUiAction(BaseActivity activity, long toId, int toTypeId, String toText) {
        super(activity);
        mToId = toId;
        mToTypeId = toTypeId;
        mToText = toText;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(getActivity(), MessageComposeActivity.class);
        // These key strings must match what MessageComposeActivity reads; no shared constant
        // defines them here.
        intent.putExtra("to_id", mToId);
        intent.putExtra("to_type_id", mToTypeId);
        intent.putExtra("to_text", mToText);
        getActivity().startActivity(intent);
    }

    @Override
    public String getActionType() {
        return "MESSAGE_CREATE";
    }
}
