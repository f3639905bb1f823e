/*
 * Queues the deletion of a meeting. Its sync deletes the meeting on the server first and then
 * removes the matching local event row. Saving or destroying the action signals a change on
 * "events".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;

import java.util.ArrayList;
import java.util.List;

public class MeetingDelete extends Action {
    public static Action newAction(AppConfig config, long targetMeetingId) {
        Action action = Action.newAction(config, "MEETING_DELETE");
        action.setTargetId(targetMeetingId);
        action.setTargetTypeId(4);

        return action;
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
        // Negative local ids are sent as their absolute value, so -7 becomes 7.
        getService().deleteMeeting(Math.abs(getTargetId())).run();

        List<Long> ids = new ArrayList<Long>();
        ids.add(getTargetId());

        // failures of the local delete are ignored
        try {
            // This only runs after the server call has returned. Any exception is printed rather
            // than thrown, so a local failure does not escape syncToNetwork.
            Event.delete(getConfig(), ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
