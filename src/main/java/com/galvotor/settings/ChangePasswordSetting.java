/*
 * Starts ChangePasswordActivity through the settings fragment that this setting is attached to; no
 * result comes back to it.
 */
package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.ChangePasswordActivity;

/**
 * Opens the change password screen.
 */
public class ChangePasswordSetting extends Setting {
    @Override
    public void launch() {
        getFragment().startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
    }
}
