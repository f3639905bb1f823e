/*
 * Queues the current user's acceptance of a meeting invitation. When created, it first cancels any
 * pending MEETING_ATTEND_NO action for the same target. On sync, it tells the server, marks the
 * event row as confirmed, adds the user's role to "my list" and tells the schedule observer.
 * Saving or destroying the action signals a change on "events".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class MeetingAttendYes extends Action {
    public static Action newAction(AppConfig config, long targetMeetingId) {
        Action action = Action.newAction(config, "MEETING_ATTEND_YES");
        action.setTargetId(targetMeetingId);
        action.setTargetTypeId(4);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // A yes and a no for the same meeting would cancel each other out, so the opposing queued
        // action is removed before this one is stored.
        DbOperation operation = DbOperation.newDelete("actions");
        operation.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "MEETING_ATTEND_NO", Long.valueOf(getTargetId()), Integer.valueOf(getTargetTypeId()));

        processOperation(getConfig().getDbHelper(), operation);
    }


    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("events");
    }


    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("events");
    }


    @Override
    public void syncToNetwork() throws Exception {
        // The server receives the absolute id, so a local id of -42 is sent as 42. If this call
        // throws, none of the local updates below run.
        getService().acceptMeeting(Math.abs(getTargetId())).run();

        // mark the meeting as confirmed locally
        ColumnValues values = getConfig().getDbHelper().newColumnValues();
        values.put("attendee_state", "confirmed");

        DbOperation operation = DbOperation.newUpdate("events");
        // The local row is matched on the signed id, unlike the server call above.
        operation.setSelection("events._id = ?", Long.valueOf(getTargetId()));
        operation.setColumnValues(values);

        Event.processOperation(getConfig().getDbHelper(), operation);

        ItemRole ir = ItemRole.meetingRoleUser(getTargetId(), 6000, "confirmed", getConfig().getSession().getUserId());
        Item.addToMyList(getConfig().getDbHelper(), ir);

        // The observer is optional and may be null, in which case this step is skipped.
        MyScheduleObserver observer = getConfig().getMyScheduleObserver();
        if (observer != null) {
            observer.onAdd(getTargetId());
        }
    }
}
