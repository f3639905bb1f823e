/*
 * Queues declining a meeting, with target type 4 so that it shares the events table. Creating it
 * deletes any queued MEETING_ATTEND_YES for the same meeting. On sync it declines on the server,
 * sets the local event row's attendee_state to "declined", records a role 6000 entry with that
 * state in the local list, and tells the schedule observer the meeting was removed. Saves and
 * removals notify "events".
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

public class MeetingAttendNo extends Action {

    public static Action newAction(AppConfig config, long targetMeetingId) {
        Action action = Action.newAction(config, "MEETING_ATTEND_NO");
        action.setTargetId(targetMeetingId);
        // Meetings use the event type id 4, which is why listeners of "events" are notified.
        action.setTargetTypeId(4);

        return action;
    }

    @Override
    public void beforeCreate() throws Exception {
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection(
                "actions.action_type = ? " +
                "AND actions.target_id = ? " +
                "AND actions.target_type_id = ?",
                "MEETING_ATTEND_YES", getTargetId(), getTargetTypeId());
        processOperation(getConfig().getDbHelper(), op);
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
        // The server gets the absolute id, while the local update below uses the raw id; target
        // -57 is sent as 57 but updates events._id = -57.
        getService().declineMeeting(Math.abs(getTargetId())).run();

        ColumnValues cv = getConfig().getDbHelper().newColumnValues();
        cv.put("attendee_state", "declined");
        // The update changes only attendee_state on the matching event row and leaves the row in
        // place.
        DbOperation op = DbOperation.newUpdate("events");
        op.setSelection("events._id = ?", getTargetId());
        op.setColumnValues(cv);
        Event.processOperation(getConfig().getDbHelper(), op);

        // The entry is added with state "declined" rather than removed, so the meeting stays in
        // the list with that state.
        ItemRole ir = ItemRole.meetingRoleUser(
                getTargetId(),
                6000,
                "declined",
                getConfig().getSession().getUserId()
        );
        Item.addToMyList(getConfig().getDbHelper(), ir);

        // Observer notification is optional and comes after both local writes.
        MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

        if(myScheduleObserver != null) {
            myScheduleObserver.onRemove(getTargetId());
        }
    }
}
