/*
 * Queues adding an event to the user's schedule, with target type 4. Creating it first deletes any
 * queued EVENT_ATTEND_NO for the same event. On sync it loads the event if missing, calls the
 * server with the action's source, adds a role 4000 link for the session user to the local list,
 * and tells the schedule observer. Saves and removals notify "events".
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class EventAttendYes extends Action {

    public static Action newAction(AppConfig config, long targetEventId) {
        Action action = Action.newAction(config,"EVENT_ATTEND_YES");
        action.setTargetId(targetEventId);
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
                "EVENT_ATTEND_NO", getTargetId(), getTargetTypeId());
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
        // Ensures an event row exists before the local list entry refers to it.
        findOrSyncTarget();
        getService().addToSchedule(
                getTargetId(),
                getSource()
        ).run();

        // Role 4000 is the same id EventAttendNo removes, so the two actions toggle one entry.
        ItemRole ir = ItemRole.eventRoleUser(
                getTargetId(),
                4000,
                getConfig().getSession().getUserId()
        );
        Item.addToMyList(getConfig().getDbHelper(), ir);

        // Observer notification comes last, after the local list already includes the event.
        MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

        if(myScheduleObserver != null) {
            myScheduleObserver.onAdd(getTargetId());
        }
    }

    /**
     * Downloads the event only when it is absent locally; an existing row is left as is.
     */
    public void findOrSyncTarget() throws Exception {
        Event event = Event.findById(getConfig().getDbHelper(), getTargetId());

        if(event == null) {
            EventDTO eventDTO = getService().event(getTargetId()).body();
            Event.createOrUpdate(getConfig().getDbHelper(), eventDTO);
        }
    }
}
