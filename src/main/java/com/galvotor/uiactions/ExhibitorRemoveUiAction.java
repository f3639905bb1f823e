/*
 * Queues a request to remove an exhibitor through an ActionAsyncTask. When EXHIBITOR_REMOVE
 * already appears in the exhibitor's pending-action text, execute routes to the exhibitor's
 * pending actions instead, so the same removal is not queued twice.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.actions.ExhibitorRemove;

public class ExhibitorRemoveUiAction extends UiAction {
    private Exhibitor exhibitor;

    public ExhibitorRemoveUiAction(BaseActivity activity, Exhibitor exhibitor) {
        super(activity);
        this.exhibitor = exhibitor;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // A removal is already pending, so it is shown rather than requested again.
            getRouter().showActions(exhibitor.getId(), 3);
        } else {
            Action action = ExhibitorRemove.newAction(getConfig().getAppConfig(), exhibitor.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "EXHIBITOR_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = exhibitor.getPendingActions();
        // Null or empty text means not pending. Otherwise any occurrence of EXHIBITOR_REMOVE in
        // the text makes this true.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
