/*
 * Switches the config to the native app's conference id and sends the activity back to its root
 * screen.
 */
package com.galvotor.settings;

public class ConferencesSetting extends Setting {
    @Override
    public void launch() {
        getConfig().setConferenceId(getConfig().getNativeAppConferenceId());
        getFragment().getBaseActivity().goRoot();
    }
}
