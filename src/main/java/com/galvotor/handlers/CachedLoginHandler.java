/*
 * Logs in with an email and password cached in GlobalPrefs when an account can be added and both
 * are non-empty, otherwise calls onSuccess at once. Every login outcome ends in onSuccess; only a
 * failed login clears the cached credentials, while success and cancellation keep them.
 */
package com.galvotor.handlers;

import android.text.TextUtils;

import com.galvotor.asynctasks.LoginTask;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.interfaces.LoginCallbackHandler;

public class CachedLoginHandler extends BaseHandler implements LoginCallbackHandler {
    private LoginTask mTask;

    @Override
    public void execute() {
        super.execute();

        PrefsManager prefsManager = getConfig().getPrefsManager();
        String cachedEmail = GlobalPrefs.getCachedEmail(prefsManager);
        String cachedPassword = GlobalPrefs.getCachedPassword(prefsManager);

        // Both values must be non-empty; an email with no password skips the login.
        if (getConfig().canAddAccount() && !TextUtils.isEmpty(cachedEmail) && !TextUtils.isEmpty(cachedPassword)) {
            mTask = new LoginTask(getConfig(), this, cachedEmail, cachedPassword);
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onAuthentication() {
        mTask = null;
        onSuccess();
    }

    @Override
    public void onAuthenticationFailed(String message) {
        mTask = null;

        GlobalPrefs.clearAuthInfoFromCache(getConfig().getPrefsManager());

        onSuccess();
    }

    @Override
    public void onAuthenticationCancelled() {
        mTask = null;
        onSuccess();
    }
}
