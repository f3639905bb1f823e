/*
 * Handles the check-in update for one event. When a request of this type is already queued for the
 * event, execute opens the event's pending actions. Otherwise it builds a CheckInUpdate action and
 * runs it in an ActionAsyncTask. isPending decides both that branch and isDisabled, and isDisabled
 * in turn chooses the label getDisplayValue returns.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.CheckInUpdate;

public class CheckInUpdateUiAction extends UiAction {

    private Event event;

    public CheckInUpdateUiAction(BaseActivity activity, Event event) {
        super(activity);
        this.event = event;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // A request of this type is already queued, so the router shows the event's actions
            // instead of a second request being queued.
            getRouter().showActions(event.getId(), 4);
        } else {
            Action action = CheckInUpdate.newAction(
                getConfig().getAppConfig(),
                event.getId(),
                4);
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public boolean isDisabled() {
        // Disabled only when the event is checked in and nothing of this type is queued; while an
        // update is pending the action stays enabled so execute can open it.
        return !isPending() && event.checkedIn();
    }

    @Override
    public String getDisplayValue() {
        // A disabled action shows the capitalized checked-in text, and an enabled one shows the
        // base class label.
        return isDisabled() ?
            StringUtils.capitalize(getString(R.string.actions_check_in_checked_in).toString()) :
            super.getDisplayValue();
    }

    @Override
    public String getActionType() {
        return "CHECK_IN_UPDATE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = event.getPendingActions();
        // This is a plain substring test. Null or empty pending text means not pending. Text that
        // contains CHECK_IN_UPDATE anywhere makes it true.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
