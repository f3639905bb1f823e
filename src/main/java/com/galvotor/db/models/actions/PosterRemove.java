/*
 * Queues removing a poster from the user's list. On sync it removes the poster on the server, then
 * drops the user's role locally. Saving or destroying the action signals a change on "posters".
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class PosterRemove extends Action {
    public static Action newAction(AppConfig config, long targetPosterId) {
        Action action = Action.newAction(config, "POSTER_REMOVE");
        action.setTargetId(targetPosterId);
        action.setTargetTypeId(7);

        return action;
    }


    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("posters");
    }


    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("posters");
    }


    @Override
    public void syncToNetwork() throws Exception {
        // If the server call throws, the local role is kept.
        getService().removePoster(getTargetId()).run();

        // The role is identified by the from id, not by the session user id.
        ItemRole ir = ItemRole.posterRoleUser(getTargetId(), 8001, getFromId());
        Item.removeFromMyList(getConfig().getDbHelper(), ir);
    }
}
