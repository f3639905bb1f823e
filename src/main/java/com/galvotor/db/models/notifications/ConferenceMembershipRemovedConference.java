/*
 * Handles a membership-removed notification by deleting the target users' local records, except
 * the record of the signed-in user.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

import java.util.List;

public class ConferenceMembershipRemovedConference extends Notification {

    @Override
    public void process() throws Exception {

        List<Long> targetIds = getTargetIds();

        // don't delete the current user's record
        long currentUserId = getConfig().getSession().getUserId();
        // An id of -1 means the session has no user, so nothing is removed; remove(Object) is the
        // overload chosen here, so only the first matching id is dropped.
        if(currentUserId != -1L)
            targetIds.remove(currentUserId);

        User.delete(getConfig().getDbHelper(), targetIds);
    }
}
