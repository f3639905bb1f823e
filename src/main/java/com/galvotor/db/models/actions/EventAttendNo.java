/*
 * Queues taking an event off the user's schedule, with target type 4. On sync it calls the server,
 * deletes the role 4000 link from the local list, and tells the schedule observer if one is
 * registered. Saves and removals notify "events".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class EventAttendNo extends Action {

    public static Action newAction(AppConfig config, long targetEventId) {
        Action action = Action.newAction(config, "EVENT_ATTEND_NO");
        action.setTargetId(targetEventId);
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
        // The server call comes first; if it throws, the local list and observer are left
        // untouched.
        getService().removeFromSchedule(getTargetId()).run();

        // The role matches the one EventAttendYes adds, but is keyed by the action's from id.
        ItemRole ir = ItemRole.eventRoleUser(
                getTargetId(),
                4000,
                getFromId()
        );
        Item.removeFromMyList(getConfig().getDbHelper(), ir);

        // The observer is optional, so a null one is skipped.
        MyScheduleObserver myScheduleObserver = getConfig().getMyScheduleObserver();

        if(myScheduleObserver != null) {
            myScheduleObserver.onRemove(getTargetId());
        }
    }
}
