/*
 * Handles a meeting-deleted notification by cancelling the target meetings under the negated form
 * of their ids.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class MeetingDeletedConference extends Notification {

    @Override
    public void process() throws Exception {

        List<Long> targetIds = new ArrayList<Long>();

        for(Long targetId : getTargetIds()) {
            // Each target id is negated before use, so 42 becomes -42.
            targetIds.add(-1L * targetId);
        }

        Meeting.cancel(getConfig().getDbHelper(), targetIds);
    }
}
