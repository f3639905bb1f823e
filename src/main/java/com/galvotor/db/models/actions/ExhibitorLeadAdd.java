/*
 * Queues recording a user as a lead, with target type 2. On sync it loads the target user if
 * missing, posts the lead with the action's from id, the target and the source, and stores the
 * returned lead under the session's exhibitor id. Saves and removals notify "users".
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class ExhibitorLeadAdd extends Action {

    public static Action newAction(AppConfig config, long targetUserId) {
        Action action = Action.newAction(config, "EXHIBITOR_LEAD_ADD");
        action.setTargetId(targetUserId);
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
        // The user row is ensured before the lead, so the stored lead can refer to it.
        findOrSyncTarget();
        // The from id goes first and the target user second, and the server's response becomes the
        // local lead.
        LeadDTO leadDTO = getService().addLead(
                getFromId(),
                getTargetId(),
                getSource()
        ).body();
        // The session exhibitor id is read at sync time, not when the action was queued.
        Lead.createOrUpdate(getConfig().getDbHelper(), leadDTO, getConfig().getSession().getExhibitorId());
    }

    /**
     * Downloads the user only on a local miss.
     */
    public void findOrSyncTarget() throws Exception {
        User user = User.findById(getConfig().getDbHelper(), getTargetId());

        if(user == null) {
            UserDTO userDTO = getService().user(getTargetId()).body();
            User.createOrUpdate(getConfig().getDbHelper(), userDTO, getConfig().getSession().getUserId());
        }
    }
}
