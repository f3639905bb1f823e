/*
 * Queues following an exhibitor, with target type 3. Creating it first deletes any queued
 * EXHIBITOR_REMOVE for the same exhibitor. On sync it loads the exhibitor if missing, calls the
 * follow endpoint with the action's source, and adds a role 3000 entry for the session user to the
 * local list. Saves and removals notify "exhibitors".
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ExhibitorFollow extends Action {

    public static Action newAction(AppConfig config, long targetExhibitorId) {
        Action action = Action.newAction(config, "EXHIBITOR_FOLLOW");
        action.setTargetId(targetExhibitorId);
        // Type 3 is shared with ExhibitorRemove, and the cleanup query below matches on it.
        action.setTargetTypeId(3);

        return action;
    }

    @Override
    public void beforeCreate() throws Exception {
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection(
                "actions.action_type = ? " +
                "AND actions.target_id = ? " +
                "AND actions.target_type_id = ?",
                "EXHIBITOR_REMOVE", getTargetId(), getTargetTypeId());
        processOperation(getConfig().getDbHelper(), op);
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
        // Fetching the exhibitor first gives the list entry a local row to point at.
        findOrSyncTarget();
        getService().followExhibitor(
                getTargetId(),
                getSource()
        ).run();

        // Role 3000 ties the exhibitor to the current user, and ExhibitorRemove deletes it with
        // the same id.
        ItemRole ir = ItemRole.exhibitorRoleUser(
                getTargetId(),
                3000,
                getConfig().getSession().getUserId()
        );
        Item.addToMyList(getConfig().getDbHelper(), ir);
    }

    /**
     * Uses the network only when the exhibitor is not stored locally.
     */
    public void findOrSyncTarget() throws Exception {
        Exhibitor exhibitor = Exhibitor.findById(getConfig().getDbHelper(), getTargetId());

        if(exhibitor == null) {
            ExhibitorDTO exhibitorDTO = getService().exhibitor(getTargetId()).body();
            Exhibitor.createOrUpdate(getConfig().getDbHelper(), exhibitorDTO);
        }
    }
}
