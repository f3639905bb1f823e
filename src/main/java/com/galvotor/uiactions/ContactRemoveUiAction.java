/*
 * Queues a request to remove a user from contacts through an ActionAsyncTask. When a
 * CONTACT_REMOVE is already in the user's pending-action text, execute opens those pending actions
 * instead.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.User;
import com.galvotor.db.models.actions.ContactRemove;

public class ContactRemoveUiAction extends UiAction {

    private User user;

    public ContactRemoveUiAction(BaseActivity activity, User user) {
        super(activity);
        this.user = user;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // A removal is already queued, so the router shows it rather than queuing a duplicate.
            getRouter().showActions(user.getId(), 2);
        } else {
            Action action = ContactRemove.newAction(getConfig().getAppConfig(), user.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "CONTACT_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = user.getPendingActions();
        // The substring match means any pending text that contains CONTACT_REMOVE counts; null or
        // empty text counts as not pending.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
