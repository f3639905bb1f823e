/*
 * Queues adding a user to the contact list, with target type 2 for users. Creating it first
 * deletes any queued CONTACT_REMOVE for the same user, so only the latest intent remains. On sync
 * it makes sure the user exists locally, calls the server, then adds a role row linking the
 * session user to the contact in the local list, and every save or removal notifies "users".
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.User;

public class ContactAdd extends Action {

    public static Action newAction(AppConfig config, long targetContactUserId) {
        Action action = Action.newAction(config, "CONTACT_ADD");
        action.setTargetId(targetContactUserId);
        // Type 2 is the user type id also used by ContactRemove and ExhibitorLeadAdd.
        action.setTargetTypeId(2);

        return action;
    }

    @Override
    public void beforeCreate() throws Exception {
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection(
                "actions.action_type = ? " +
                "AND actions.target_id = ? " +
                "AND actions.target_type_id = ?",
                "CONTACT_REMOVE", getTargetId(), getTargetTypeId());
        processOperation(getConfig().getDbHelper(), op);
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
        // Fetching the user first ensures the local list entry has a user row to point at.
        findOrSyncTarget();
        getService().addContact(
                getTargetId(),
                getSource()
        ).run();

        // The role links the target to the current session user with role id 2000, which
        // ContactRemove uses to find and remove the same entry.
        ItemRole ir = ItemRole.userRoleUser(
                getTargetId(),
                2000,
                getConfig().getSession().getUserId()
        );
        Item.addToMyList(getConfig().getDbHelper(), ir);
    }

    /**
     * Hits the network only on a local miss; an existing user row is not refreshed.
     */
    public void findOrSyncTarget() throws Exception {
        User user = User.findById(getConfig().getDbHelper(), getTargetId());

        if(user == null) {
            UserDTO userDTO = getService().user(getTargetId()).body();
            User.createOrUpdate(getConfig().getDbHelper(), userDTO, getConfig().getSession().getUserId());
        }
    }
}
