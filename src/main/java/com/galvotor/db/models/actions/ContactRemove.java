/*
 * Queues removing a user from the contact list, with target type 2. On sync it calls the server's
 * remove endpoint and then deletes the matching role 2000 entry from the local list, and every
 * save or removal notifies "users".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ContactRemove extends Action {

    public static Action newAction(AppConfig config, long targetContactUserId) {
        Action action = Action.newAction(config, "CONTACT_REMOVE");
        action.setTargetId(targetContactUserId);
        action.setTargetTypeId(2);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }

    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }

    @Override
    public void syncToNetwork() throws Exception {
        // The server call runs before the local list change, so a failed request leaves the local
        // entry in place.
        getService().removeContact(getTargetId()).run();

        // The role's user is the action's from id, unlike ContactAdd, which uses the session user
        // id.
        ItemRole ir = ItemRole.userRoleUser(
                getTargetId(),
                2000,
                getFromId()
        );
        Item.removeFromMyList(getConfig().getDbHelper(), ir);
    }
}
