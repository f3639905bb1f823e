/*
 * Deletes a note by id after the user confirms in a dialog. execute only shows the dialog. The
 * NoteDelete action is built and run in an ActionAsyncTask when the user picks yes, and a short
 * deleting toast follows. Picking no does nothing. This class has no pending-request check.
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
import com.galvotor.db.models.actions.NoteDelete;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class NoteDeleteUiAction extends UiAction implements ConfirmationDialogHandler {

    /**
     * The fragment tag for the confirmation dialog shown by showConfirmationDialog.
     */
    private static final String TAG_CONFIRMATION_DIALOG = "NoteDeleteActionConfirmationDialog";

    /**
     * The note id passed at construction. It is used unchanged when the delete action is built.
     */
    private long mNoteId;

    public NoteDeleteUiAction(BaseActivity activity, long noteId) {
        super(activity);

        mNoteId = noteId;
    }

    @Override
    public void execute() {
        showConfirmationDialog();
    }

    @Override
    public String getActionType() {
        return "NOTE_DELETE";
    }

    public void showConfirmationDialog() {
        Bundle args = new Bundle();
        // The title and message are resolved text, and the two buttons are passed as string
        // resource ids.
        args.putString("title", getConfig().t(R.string.actions_note_delete));
        args.putString("message", getConfig().t(R.string.actions_confirmation));
        args.putInt("yes_res_id", R.string.actions_yes);
        args.putInt("no_res_id", R.string.actions_no);

        // This instance is the dialog's handler, so its buttons lead to the two confirmation
        // methods below.
        DialogFragment fragment = GenericConfirmationDialogFragment.newInstance(args, this);

        fragment.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int id) {
        // The action is created only after the user confirms.
        Action action = NoteDelete.newAction(getConfig().getAppConfig(), mNoteId);
        new ActionAsyncTask(action, getConfig()).zExecute();
        // The toast does not wait for the task, so it appears whether or not the delete later
        // succeeds.
        Toast.makeText(getActivity(), R.string.actions_deleting, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int id) { }
}
