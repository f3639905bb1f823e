/*
 * Builds a yes/no alert dialog from a Bundle of arguments and passes button presses and
 * cancellation on to a ConfirmationDialogHandler. newInstance attaches the handler and the
 * arguments before the fragment is shown. onCreateDialog then reads the cancel flag, the title,
 * the message and the button label resource ids from those arguments. A button is added only when
 * its id is present, and a cancel reaches the handler as a negative confirmation with id -1. The
 * host activity must be a BaseActivity, because button labels are translated through its Config.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class GenericConfirmationDialogFragment extends DialogFragment
{
    public static final String TITLE = "title";
    public static final String TITLE_RES_ID = "title_res_id";

    public static final String MESSAGE = "message";
    public static final String MESSAGE_RES_ID = "message_res_id";

    public static final String YES_RES_ID = "yes_res_id";
    public static final String NO_RES_ID = "no_res_id";

    public static final String CANCELABLE = "cancelable";

    private static final String TAG = GenericConfirmationDialogFragment.class.getSimpleName();

    /**
     * Receives the confirmation callbacks and may be null, in which case clicks and cancels only
     * dismiss the dialog. It is set in code and is not stored in the arguments Bundle.
     */
    private ConfirmationDialogHandler mHandler;

    public static GenericConfirmationDialogFragment newInstance(Bundle args, ConfirmationDialogHandler handler)
    {
        GenericConfirmationDialogFragment frag = new GenericConfirmationDialogFragment();
        frag.setConfirmationDialogHandler(handler);
        frag.setArguments(args);
        return frag;
    }

    public void setConfirmationDialogHandler(ConfirmationDialogHandler handler)
    {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Defaults to false, so without the CANCELABLE argument neither back press nor a touch
        // outside dismisses the dialog. The fragment's flag is set as well as the builder's, since
        // DialogFragment applies its own cancelable setting to the dialog it shows.
        boolean cancelable = getArguments().getBoolean(CANCELABLE, false);
        setCancelable(cancelable);

        builder.setMessage(getMessage())
                .setTitle(getTitle())
                .setCancelable(cancelable);

        // -1 marks a missing id, so with no YES_RES_ID the dialog has no positive button at all.
        // Labels are resolved through Config.t, not getString.
        int yesResId = getArguments().getInt(YES_RES_ID, -1);
        if (yesResId != -1)
        {
            builder.setPositiveButton(getConfig().t(yesResId), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    if (mHandler != null) {
                        mHandler.onPositiveConfirmation(dialog, id);
                    }
                }
            });
        }

        int noResId = getArguments().getInt(NO_RES_ID, -1);
        if (noResId != -1)
        {
            builder.setNegativeButton(getConfig().t(noResId), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    if (mHandler != null) {
                        mHandler.onNegativeConfirmation(dialog, id);
                    }
                }
            });
        }

        Dialog dialog = builder.create();
        // Dismissal by touching outside follows the same flag, and when it is allowed such a
        // dismissal reaches onCancel below.
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    /**
     * Any cancel, by back press or outside touch, is reported as a negative confirmation with id
     * -1. The handler therefore treats it like the No button but can tell the two apart by the id.
     */
    public void onCancel(DialogInterface dialog) {
        if (mHandler != null) {
            mHandler.onNegativeConfirmation(dialog, -1);
        }

        super.onCancel(dialog);
    }

    /**
     * A non-empty TITLE string wins. An empty or missing one falls back to TITLE_RES_ID resolved
     * with getString, and with neither set a fixed default text is returned. getMessage uses the
     * same order with MESSAGE and MESSAGE_RES_ID.
     */
    public String getTitle()
    {
        String title = getArguments().getString(TITLE);
        if (TextUtils.isEmpty(title))
        {
            int resId = getArguments().getInt(TITLE_RES_ID, -1);
            title = resId == -1 ? "Title Goes Here" : getString(resId);
        }

        return title;
    }

    public String getMessage()
    {
        String message = getArguments().getString(MESSAGE);
        if (TextUtils.isEmpty(message))
        {
            int resId = getArguments().getInt(MESSAGE_RES_ID, -1);
            message = resId == -1 ? "Message Goes Here" : getString(resId);
        }

        return message;
    }

    public Config getConfig()
    {
        return getBaseActivity().getConfig();
    }

    /**
     * Unchecked cast: if the host activity is not a BaseActivity, this throws ClassCastException,
     * and so does every getConfig call.
     */
    public BaseActivity getBaseActivity()
    {
        return (BaseActivity)getActivity();
    }
}
