package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Post;

/**
 * Queues a like on a post. All local effects are applied when the action is created, and the sync
 * only sends the like to the server.
 */
public class PostLike extends Action {
    public static Action newAction(AppConfig config, long targetPostId) {
        Action action = Action.newAction(config, "POST_LIKE");
        action.setTargetId(targetPostId);
        action.setTargetTypeId(10);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // A pending POST_UNLIKE for the same post is removed, so the queue never holds both a like
        // and an unlike for one post.
        DbOperation operation = DbOperation.newDelete("actions");
        operation.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "POST_UNLIKE", Long.valueOf(getTargetId()), Integer.valueOf(getTargetTypeId()));

        processOperation(getConfig().getDbHelper(), operation);

        // The role is tied to the session's user id.
        ItemRole ir = ItemRole.postRoleUser(getTargetId(), 9000, getConfig().getSession().getUserId());
        Item.addToMyList(getConfig().getDbHelper(), ir);

        // The local like count goes up before the server call, so the screen shows it at once.
        Post.incrementLikeCount(getConfig().getDbHelper(), getTargetId());
    }


    @Override
    public void syncToNetwork() throws Exception {
        getService().likePost(getTargetId()).run();
    }
}
