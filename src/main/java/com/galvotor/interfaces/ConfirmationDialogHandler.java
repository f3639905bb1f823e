package com.galvotor.interfaces;

import android.content.DialogInterface;

/**
 * Receives the button choice of a confirmation dialog.
 */
public interface ConfirmationDialogHandler {
    /**
     * Both methods get the dialog itself, so an implementation can dismiss or reuse it.
     */
    void onPositiveConfirmation(DialogInterface dialog, int whichButton);

    void onNegativeConfirmation(DialogInterface dialog, int whichButton);
}
