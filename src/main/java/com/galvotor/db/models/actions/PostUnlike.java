/*
 * Queues removing a like from a post. When the action is created, it drops any pending POST_LIKE,
 * removes the role from my list and lowers the local like count. On sync it sends the unlike to
 * the server.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Post;

public class PostUnlike extends Action {
    public static Action newAction(AppConfig config, long targetPostId) {
        Action action = Action.newAction(config, "POST_UNLIKE");
        action.setTargetId(targetPostId);
        action.setTargetTypeId(10);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // This cancels the opposing queued like for the same post and target type.
        DbOperation operation = DbOperation.newDelete("actions");
        operation.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "POST_LIKE", Long.valueOf(getTargetId()), Integer.valueOf(getTargetTypeId()));

        processOperation(getConfig().getDbHelper(), operation);

        // The role is built from the action's from id, not from the session user id as PostLike
        // does. Both must match for the removal to find the row.
        ItemRole ir = ItemRole.postRoleUser(getTargetId(), 9000, getFromId());
        Item.removeFromMyList(getConfig().getDbHelper(), ir);

        // The count is lowered locally right away, before the server is contacted.
        Post.decrementLikeCount(getConfig().getDbHelper(), getTargetId());
    }


    @Override
    public void syncToNetwork() throws Exception {
        getService().unlikePost(getTargetId()).run();
    }
}
