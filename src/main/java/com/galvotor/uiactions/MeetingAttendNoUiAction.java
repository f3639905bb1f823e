package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.MeetingAttendNo;

public class MeetingAttendNoUiAction extends UiAction {

    private Event meeting;

    public MeetingAttendNoUiAction(BaseActivity activity, Event meeting) {
        super(activity);
        this.meeting = meeting;
    }

    @Override
    public void execute() {
        if (isPending()) {
            // A pending decline for this meeting opens the queued actions rather than queuing a
            // duplicate.
            getRouter().showActions(meeting.getId(), 4);
        } else {
            Action action = MeetingAttendNo.newAction(
                getConfig().getAppConfig(),
                meeting.getId());
            new ActionAsyncTask(action, getConfig()).zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "MEETING_ATTEND_NO";
    }

    @Override
    public boolean isPending() {
        String pendingActions = meeting.getPendingActions();
        return !TextUtils.isEmpty(pendingActions) && pendingActions.contains(getActionType());
    }
}
