package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvotor.activities.BaseActivity;

/**
 * Retained sync fragment that shows a progress dialog with the given message over the target's
 * activity while its tasks run.
 */
public class ProgressDialogRetainedFragment extends SyncTaskRetainedFragment {
    private static final String TAG_PROGRESS_DIALOG = "ProgressDialogRetainedFragment_dialog";
    private static final String MESSAGE_RES_ID = "message_res_id";
    private static final String CANCELABLE = "cancelable";

    /**
     * Cleared on detach, so the retained fragment does not hold an activity that has been
     * destroyed.
     */
    private BaseActivity activity;

    /**
     * The message id and the cancelable flag travel in the arguments and are read back in
     * handleActiveState.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, int messageResId, boolean cancelable) {
        ProgressDialogRetainedFragment fragment = new ProgressDialogRetainedFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_RES_ID, messageResId);
        args.putBoolean(CANCELABLE, cancelable);
        fragment.setArguments(args);

        // If a retained fragment already exists for the target, this new one and its arguments are
        // discarded.
        return SyncTaskRetainedFragment.getInstance(targetFragment, fragment);
    }

    @Override
    public void updateLayout() {
        // The target's activity is preferred; this fragment's own activity is used when the target
        // is gone or detached.
        if (getTargetFragment() != null && getTargetFragment().getActivity() != null) {
            activity = (BaseActivity) getTargetFragment().getActivity();
        } else {
            activity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void destroyLayout() {
        activity = null;
    }

    /**
     * Looks the activity up again each time, since it is replaced on rotation.
     */
    @Override
    public boolean isLayoutReady() {
        updateLayout();
        return activity != null;
    }

    /**
     * The dialog is a fragment of the activity, so it survives rotation by itself; it is only
     * added when the activity does not hold one already.
     */
    @Override
    public void handleActiveState() {
        if (isLayoutReady() && activity.getFragmentByTag(TAG_PROGRESS_DIALOG) == null) {
            // The message is translated through the config each time the dialog is shown.
            String message = activity.getConfig().t(getArguments().getInt(MESSAGE_RES_ID));
            activity.showProgressDialog(TAG_PROGRESS_DIALOG, message, getArguments().getBoolean(CANCELABLE));
        }
    }

    @Override
    public void handleInactiveState() {
        // Without an activity there is nothing to hide; the dialog then stays with that activity's
        // fragments.
        if (isLayoutReady()) activity.hideDialog(TAG_PROGRESS_DIALOG);
    }
}
