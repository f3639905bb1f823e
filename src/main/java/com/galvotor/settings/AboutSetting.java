/*
 * Shows a one-button dialog titled with the setting's label. Its message has three lines: the app
 * name, the version name with the version code in parentheses (for example 2.1 (45)), and the
 * about hostname.
 */
package com.galvotor.settings;

import android.app.AlertDialog;

import com.galvotor.R;
import com.galvotor.config.AppInfo;

/**
 * Shows the app's name, version and home site.
 */
public class AboutSetting extends Setting {
    @Override
    public void launch() {
        AppInfo appInfo = getConfig().getAppInfo();

        new AlertDialog.Builder(getActivity())
                .setTitle(getLabel())
                .setMessage(getActivity().getString(R.string.app_name) + "\n"
                        + appInfo.getVersionName() + " (" + appInfo.getVersionCode() + ")\n"
                        + appInfo.getAboutDialogHostname())
                .setPositiveButton(getConfig().t(R.string.actions_ok), null)
                .show();
    }
}
