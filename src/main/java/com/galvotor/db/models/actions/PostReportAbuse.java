/*
 * Queues an abuse report as an Action that carries the post's id and the post type. When the
 * action syncs, syncToNetwork sends that id through the service's report call.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;

/**
 * Queued abuse report on a post, sent on sync.
 */
public class PostReportAbuse extends Action {
    public static Action newAction(AppConfig config, long targetPostId) {
        Action action = Action.newAction(config, ACTION_POST_REPORT_ABUSE);
        action.setTargetId(targetPostId);
        action.setTargetTypeId(DbConstants.TYPE_POST);

        return action;
    }

    @Override
    public void syncToNetwork() throws Exception {
        getService().reportAbusePost(getTargetId()).run();
    }
}
