/*
 * Queues adding a poster to the user's list. On creation it cancels any pending POSTER_REMOVE. On
 * sync it makes sure the poster exists locally, adds it on the server and records the user's role.
 * Saving or destroying the action signals a change on "posters".
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Poster;

public class PosterAdd extends Action {
    public static Action newAction(AppConfig config, long targetPosterId) {
        Action action = Action.newAction(config, "POSTER_ADD");
        action.setTargetId(targetPosterId);
        action.setTargetTypeId(7);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // This deletes any queued remove for this poster, so adding after removing leaves only the
        // add.
        DbOperation operation = DbOperation.newDelete("actions");
        operation.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "POSTER_REMOVE", Long.valueOf(getTargetId()), Integer.valueOf(getTargetTypeId()));

        processOperation(getConfig().getDbHelper(), operation);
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
        // If the poster is not stored locally, it is fetched and stored before the add request is
        // sent.
        findOrSyncTarget();
        // The action's source value is sent along with the poster id.
        getService().addPoster(getTargetId(), getSource()).run();

        // The role is recorded only after the server call returns, and it uses the session user
        // id.
        ItemRole ir = ItemRole.posterRoleUser(getTargetId(), 8001, getConfig().getSession()
                .getUserId());
        Item.addToMyList(getConfig().getDbHelper(), ir);
    }


    /**
     * This is public, and it only calls the server when the local lookup returns null.
     */
    public void findOrSyncTarget() throws Exception {
        Poster poster = Poster.findById(getConfig().getDbHelper(), getTargetId());

        if (poster == null) {
            PosterDTO posterDTO = getService().poster(getTargetId()).body();

            Poster.createOrUpdate(getConfig().getDbHelper(), posterDTO);
        }

    }
}
