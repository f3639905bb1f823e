/*
 * Builds a yes/no alert whose title, message and button labels are translated through config.t.
 * The host activity must be a BaseActivity: onCreateDialog casts getActivity() to it, and the yes
 * button calls its logout.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;

/**
 * Asks "Are you sure?" before logging out; yes starts the logout in the hosting activity.
 */
public class LogoutConfirmationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This cast throws a ClassCastException if the host activity is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) getActivity();
        Config config = activity.getConfig();

        return new AlertDialog.Builder(activity)
                .setTitle(config.t(R.string.actions_user_logout))
                .setMessage(config.t(R.string.actions_confirmation))
                .setPositiveButton(config.t(R.string.actions_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.logout();
                    }
                })
                .setNegativeButton(config.t(R.string.actions_no), null)
                .create();
    }
}
