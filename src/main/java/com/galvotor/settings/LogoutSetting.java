/*
 * Shows a LogoutConfirmationDialogFragment on the activity's support fragment manager, tagged with
 * its class name, and leaves the logout itself to that dialog.
 */
package com.galvotor.settings;

import com.galvotor.fragments.LogoutConfirmationDialogFragment;

/**
 * Asks for confirmation and then logs out.
 */
public class LogoutSetting extends Setting {
    @Override
    public void launch() {
        new LogoutConfirmationDialogFragment().show(getActivity().getSupportFragmentManager(),
                LogoutConfirmationDialogFragment.class.getName());
    }
}
