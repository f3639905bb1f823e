/*
 * Queues an "attending" response for an event. The action is built by EventAttendYes and run in an
 * ActionAsyncTask. If EVENT_ATTEND_YES is already in the event's pending-action text, execute
 * shows the event's pending actions instead.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.EventAttendYes;

public class EventAttendYesUiAction extends UiAction {

    private Event event;

    public EventAttendYesUiAction(BaseActivity activity, Event event) {
        super(activity);
        this.event = event;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // A pending yes already exists, so showing it avoids queuing a duplicate.
            getRouter().showActions(event.getId(), 4);
        } else {
            Action action = EventAttendYes.newAction(
                getConfig().getAppConfig(),
                event.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "EVENT_ATTEND_YES";
    }

    @Override
    public boolean isPending() {
        String pendingActions = event.getPendingActions();
        // A plain substring search over the event's pending text; null or empty text means nothing
        // is pending.
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
