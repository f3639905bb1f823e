/*
 * Builds an indeterminate progress dialog whose message and cancel behaviour come from the
 * fragment arguments, so a recreated fragment rebuilds the same dialog. Callers use newInstance,
 * which stores both values in the bundle that onCreateDialog reads back.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Indeterminate progress dialog with a message, shown while a long task such as logout runs.
 */
public class GenericProgressDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";
    private static final String CANCELABLE = "cancelable";

    public static GenericProgressDialogFragment newInstance(String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        args.putBoolean(CANCELABLE, cancelable);

        GenericProgressDialogFragment fragment = new GenericProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE));
        // The cancelable flag only decides whether a touch outside the dialog closes it; this
        // fragment never calls setCancelable.
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(CANCELABLE));
        return dialog;
    }
}
