/*
 * Queues a request to add a user as a contact. If such a request is already pending for that user,
 * execute opens the user's pending actions instead of queuing another. isPending looks for
 * CONTACT_ADD in the user's pending-action text.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.User;
import com.galvotor.db.models.actions.ContactAdd;

public class ContactAddUiAction extends UiAction {

    private User user;

    public ContactAddUiAction(BaseActivity activity, User user) {
        super(activity);
        this.user = user;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // Showing the queued actions keeps a second add request from piling up behind the
            // first.
            getRouter().showActions(user.getId(), 2);
        } else {
            Action action = ContactAdd.newAction(getConfig().getAppConfig(), user.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "CONTACT_ADD";
    }

    @Override
    public boolean isPending() {
        String pendingActions = user.getPendingActions();
        // TextUtils.isEmpty covers both null and empty, so a user with no pending-action text is
        // never pending.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
