/*
 * When an upgrade is pending or the configuration is invalid, runs a LogoutTask and then calls
 * onSuccess or onFailure from its callbacks; otherwise calls onSuccess at once. The app version
 * code is recorded only after a successful logout.
 */
package com.galvotor.handlers;

import com.galvotor.asynctasks.LogoutTask;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.interfaces.LogoutCallbackHandler;

public class AppStateHandler extends BaseHandler implements LogoutCallbackHandler {
    private LogoutTask mTask;

    @Override
    public void execute() {
        super.execute();

        if (getConfig().isUpgradePending() || getConfig().isInvalid()) {
            // A user who is not anonymous has email, password and token cached, and the Gimbal
            // permission check flagged, before logout starts.
            if (!getConfig().isAnonymousUser()) {
                GlobalPrefs.cacheAuthInfo(getConfig().getPrefsManager(), getConfig().getEmail(), getConfig().getPassword(), getConfig().getToken());
                GlobalPrefs.setGimbalPermissionCheckRequired(getConfig().getPrefsManager(), true);
            }

            mTask = new LogoutTask(this, true);
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onLogoutSuccess() {
        mTask = null;

        GlobalPrefs.setAppVersion(getConfig().getPrefsManager(), getConfig().getAppInfo().getVersionCode());

        onSuccess();
    }

    @Override
    public void onLogoutFailure() {
        mTask = null;
        onFailure();
    }
}
