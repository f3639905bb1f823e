/*
 * Turns a recorded scan into either an exhibitor lead or a personal contact when it is synced.
 * newAction builds the pending row. syncToNetwork later resolves the scanned user through
 * findOrSyncUser, rewrites the action's type and target to point at that user, saves it, and then
 * calls the remote service. The save and destroy hooks react only to the rewritten CONTACT_ADD and
 * EXHIBITOR_LEAD_ADD types, so a row still typed SCAN_CREATE triggers none of them.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class ScanCreate extends Action {
    /**
     * Creates the SCAN_CREATE action aimed at the scan's own id with target type 12; syncToNetwork
     * replaces that target with the resolved user.
     */
    public static Action newAction(AppConfig config, long targetScanId) {
        Action action = Action.newAction(config, "SCAN_CREATE");
        action.setTargetId(targetScanId);
        action.setTargetTypeId(12);
        return action;
    }

    /**
     * Before a CONTACT_ADD row is updated, deletes any queued CONTACT_REMOVE with the same target
     * id and target type, so the queue doesn't hold both actions for one contact.
     */
    @Override
    public void beforeUpdate() throws Exception {
        if (getActionType().equals("CONTACT_ADD")) {
            // Drop any pending removal of the same contact
            DbOperation contactRemovalOp = DbOperation.newDelete(TABLE_NAME);
            // The three placeholders bind in order to CONTACT_REMOVE, this action's target id and
            // this action's target type id.
            String selection = Q_COL_ACTION_TYPE + " = ? AND " +
                Q_COL_TARGET_ID + " = ? AND " + Q_COL_TARGET_TYPE_ID +
                " = ?";
            contactRemovalOp.setSelection(selection,
                "CONTACT_REMOVE", Long.valueOf(getTargetId()),
                Integer.valueOf(getTargetTypeId()));
            processOperation(getConfig().getDbHelper(), contactRemovalOp);
        }
    }

    /**
     * After a contact or lead row is saved, tells observers of users to refresh.
     */
    @Override
    public void afterSave() throws Exception {
        if (getActionType().equals("CONTACT_ADD") ||
                getActionType().equals("EXHIBITOR_LEAD_ADD")) {
            getConfig().getDbHelper().notifyChange("users");
        }
    }

    /**
     * Mirrors afterSave, so deleting a contact or lead row also refreshes users.
     */
    @Override
    public void afterDestroy() throws Exception {
        if (getActionType().equals("CONTACT_ADD") ||
                getActionType().equals("EXHIBITOR_LEAD_ADD")) {
            getConfig().getDbHelper().notifyChange("users");
        }
    }

    @Override
    public void syncToNetwork() throws Exception {
        // Resolved before the target fields are overwritten below; if no local user exists, it is
        // fetched and stored first.
        User targetUser = findOrSyncUser();

        // If the session has an exhibitor id, a lead is recorded for that exhibitor; otherwise the
        // user becomes the session user's own contact. Both branches set target type 2.
        if (getConfig().getSession().getExhibitorId() != null) {
            setActionType("EXHIBITOR_LEAD_ADD");
            setTargetId(targetUser.getId());
            setTargetTypeId(2);
            // The row is saved locally before the network call, so the rewritten type and target
            // stay stored even if addLead throws.
            save();

            // The response body is cast to LeadDTO and stored under the current exhibitor id.
            LeadDTO leadDto = (LeadDTO) getService()
                .addLead(getFromId(), getTargetId(), getSource()).body();
            Lead.createOrUpdate(getConfig().getDbHelper(), leadDto,
                getConfig().getSession().getExhibitorId());
        } else {
            setActionType("CONTACT_ADD");
            setTargetId(targetUser.getId());
            setTargetTypeId(2);

            // Drop any pending removal of the same contact
            DbOperation pendingContactDelete = DbOperation.newDelete(TABLE_NAME);
            String selection = Q_COL_ACTION_TYPE + " = ? AND " +
                    Q_COL_TARGET_ID + " = ? AND " + Q_COL_TARGET_TYPE_ID +
                    " = ?";
            pendingContactDelete.setSelection(selection,
                    "CONTACT_REMOVE", Long.valueOf(getTargetId()),
                    Integer.valueOf(getTargetTypeId()));
            // This removal runs before save(), so any pending CONTACT_REMOVE for this user is gone
            // by the time the CONTACT_ADD row is written.
            processOperation(getConfig().getDbHelper(), pendingContactDelete);

            save();

            getService().addContact(getTargetId(), getSource()).run();

            // Builds the role linking the target user to the session user, passing 2000 as the
            // second argument, and stores it through Item.addToMyList.
            ItemRole role = ItemRole.userRoleUser(getTargetId(),
                    2000,
                    getConfig().getSession().getUserId());
            Item.addToMyList(getConfig().getDbHelper(), role);
        }
    }

    /**
     * Treats the target item's display value as the user's client id. Returns the local user when
     * one exists; otherwise fetches the user from the service, stores it with the session user id,
     * and reloads it by the id the server returned.
     */
    public User findOrSyncUser() throws Exception {
        String userClientId = getTargetItem().getDisplayValue();
        User user = User.findByClientId(getConfig().getDbHelper(),
                userClientId);
        if (user != null) {
            return user;
        } else {
            UserDTO userDto = (UserDTO) getService().user(userClientId, null)
                .body();
            User.createOrUpdate(getConfig().getDbHelper(), userDto,
                    getConfig().getSession().getUserId());
            return User.findById(getConfig().getDbHelper(), userDto.id);
        }
    }
}
