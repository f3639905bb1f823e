/*
 * Builds the action list of the post dialog. initialize reads the post from the tapped view's tag,
 * and isMyPost compares the post's owner with the configured user or exhibitor. buildUiActions
 * then offers edit and delete to the owner, or a report action to anyone else, and adds each one
 * only when its action type is enabled.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Post;
import com.galvotor.db.models.actions.PostReportAbuse;
import com.galvotor.uiactions.PostDeleteUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions on one post: its owner may edit or delete it, anyone else may report it.
 */
public class PostUiActionListDialogFragment extends UiActionListDialogFragment {
    /**
     * Set by initialize and read by isMyPost and buildUiActions, so initialize must have run
     * before either of them.
     */
    private Post post;

    @Override
    public void initialize(View view) {
        // PostDataBinder puts the post on the expander under R.id.tag_post.
        post = (Post) view.getTag(R.id.tag_post);
    }

    @Override
    public String getActionTypePrefix() {
        return "POST";
    }

    public boolean isMyPost() {
        // Owner type 3 is compared with the configured exhibitor id, which may be null and then
        // never matches. Owner type 2 is compared with the configured user id, and any other owner
        // type is never counted as mine.
        if (post.getOwnerTypeId() == 3) {
            Long exhibitorId = getConfig().getExhibitorId();
            return exhibitorId != null && exhibitorId == post.getOwnerId();
        }
        return post.getOwnerTypeId() == 2 && getConfig().getUserId() == post.getOwnerId();
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();

        if (isMyPost()) {
            if (isEnabled("UPDATE")) {
                uiActions.add(new UiAction(getBaseActivity()) {
                    @Override
                    public void execute() {
                        getRouter().showPostEditor(post.getId(), post.getType());
                    }

                    @Override
                    public String getActionType() {
                        return "POST_UPDATE";
                    }
                });
            }

            if (isEnabled("DELETE")) {
                uiActions.add(new PostDeleteUiAction(getBaseActivity(), post.getId()));
            }
        } else if (isEnabled("REPORT_ABUSE")) {
            uiActions.add(new UiAction(getBaseActivity()) {
                @Override
                public void execute() {
                    // Builds a report-abuse action for this post's id from the app config and runs
                    // it through ActionAsyncTask.
                    new ActionAsyncTask(PostReportAbuse.newAction(getConfig().getAppConfig(), post.getId()), getConfig()).zExecute();
                }

                @Override
                public String getActionType() {
                    return "POST_REPORT_ABUSE";
                }
            });
        }

        return uiActions;
    }
}
