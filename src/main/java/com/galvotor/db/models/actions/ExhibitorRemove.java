/*
 * Queues unfollowing an exhibitor, with target type 3. On sync it calls the unfollow endpoint,
 * then deletes the role 3000 entry for the action's from id from the local list. Saves and
 * removals notify "exhibitors".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ExhibitorRemove extends Action {

    public static Action newAction(AppConfig config, long targetExhibitorId) {
        Action action = Action.newAction(config, "EXHIBITOR_REMOVE");
        action.setTargetId(targetExhibitorId);
        action.setTargetTypeId(3);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("exhibitors");
    }

    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("exhibitors");
    }

    @Override
    public void syncToNetwork() throws Exception {
        // The network call runs before the local removal, so a failure leaves the list unchanged.
        getService().unfollowExhibitor(getTargetId()).run();

        // The role is keyed by the action's from id, while ExhibitorFollow adds it under the
        // session user id.
        ItemRole ir = ItemRole.exhibitorRoleUser(
                getTargetId(),
                3000,
                getFromId()
        );
        Item.removeFromMyList(getConfig().getDbHelper(), ir);
    }
}
