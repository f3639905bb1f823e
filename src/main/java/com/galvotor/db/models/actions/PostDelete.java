/*
 * Queues the deletion of a post. The local row is removed as soon as the action is created, and
 * the server delete is sent when the action syncs.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Post;

public class PostDelete extends Action {
    public static Action newAction(AppConfig config, long targetPostId) {
        Action action = Action.newAction(config, "POST_DELETE");
        action.setTargetId(targetPostId);
        action.setTargetTypeId(10);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // The local row is deleted first, so readers stop seeing the post before the server
        // confirms the delete.
        Post.delete(getConfig().getDbHelper(), getTargetId());
    }


    @Override
    public void syncToNetwork() throws Exception {
        getService().deletePost(getTargetId()).run();
    }
}
