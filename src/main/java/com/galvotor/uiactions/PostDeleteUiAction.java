/*
 * Asks the user to confirm deleting a post and, only after a yes, queues a PostDelete action for
 * the stored post id. execute just opens the confirmation dialog and passes this object as its
 * handler, so control returns through onPositiveConfirmation or onNegativeConfirmation.
 */
package com.galvotor.uiactions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.PostDelete;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class PostDeleteUiAction extends UiAction implements ConfirmationDialogHandler {
    /**
     * Fragment tag the dialog is shown under in the support fragment manager.
     */
    private static final String TAG_CONFIRMATION_DIALOG = "PostDeleteActionConfirmationDialog";

    private long mPostId;

    public PostDeleteUiAction(BaseActivity activity, long postId) {
        super(activity);
        mPostId = postId;
    }
    @Override
    public void execute() {
        showConfirmationDialog();
    }

    @Override
    public String getActionType() {
        return "POST_DELETE";
    }

    public void showConfirmationDialog() {
        Bundle dialogArgs = new Bundle();
        // The title and message are translated here through the config, while the button labels go
        // in as resource ids for the dialog to resolve.
        dialogArgs.putString("title", getConfig().t(R.string.post_delete));
        dialogArgs.putString("message", getConfig().t(R.string.actions_confirmation));
        dialogArgs.putInt("yes_res_id", R.string.actions_yes);
        dialogArgs.putInt("no_res_id", R.string.actions_no);

        DialogFragment deleteDialog = GenericConfirmationDialogFragment.newInstance(dialogArgs, this);
        deleteDialog.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int id) {
        Action action = PostDelete.newAction(getConfig().getAppConfig(), mPostId);
        // The action runs on a background task, so the toast below appears before the delete has
        // finished.
        new ActionAsyncTask(action, getConfig()).zExecute();

        // Show a toast
        Toast.makeText(getActivity(), R.string.actions_deleting, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int id) {

    }

}
