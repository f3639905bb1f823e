/*
 * Removes a poster through a background action unless a "POSTER_REMOVE" for it is already pending,
 * in which case the router's action list for that poster is opened instead.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.actions.PosterRemove;

public class PosterRemoveUiAction extends UiAction {
    private Poster poster;

    public PosterRemoveUiAction(BaseActivity activity, Poster poster) {
        super(activity);
        this.poster = poster;
    }

    @Override
    public void execute() {
        if (isPending()) {
            getRouter().showActions(poster.getId(), 7);
        } else {
            Action action = PosterRemove.newAction(getConfig().getAppConfig(), poster.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "POSTER_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = poster.getPendingActions();
        // Pending means the poster's pending-actions string contains "POSTER_REMOVE" as a
        // substring; a null or empty string counts as not pending.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
