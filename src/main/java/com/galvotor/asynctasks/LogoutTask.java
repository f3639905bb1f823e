package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.api.Galvotor;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.interfaces.LogoutCallbackHandler;
import com.galvotor.util.Log;

/**
 * Logs out in the background through Session.logout and tells the handler how it went. With
 * removeAnonymousUser an anonymous account is removed too.
 */
public class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "LogoutTask";

    private final LogoutCallbackHandler mHandler;
    private final Config mConfig;
    private final boolean mRemoveAnonymousUser;

    public LogoutTask(LogoutCallbackHandler handler, boolean removeAnonymousUser) {
        mHandler = handler;
        // The config is read from the handler once, here, and serves both steps.
        mConfig = handler.getConfig();
        mRemoveAnonymousUser = removeAnonymousUser;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A signed-in user's token is ended on the server too; the device signs out either way.
        if (!mConfig.isAnonymousUser() && mConfig.isAuthorized()) {
            try {
                // A blocking call on the worker thread; any exception is logged and swallowed.
                Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService().logout().run();
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }

        try {
            // Any exception here becomes failure, which onPostExecute reports through
            // onLogoutFailure.
            return Session.logout(mConfig, mRemoveAnonymousUser);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            // Data is invalidated before the handler hears of success, so whatever it shows next
            // starts from invalidated data.
            mConfig.invalidateData();
            mHandler.onLogoutSuccess();
        } else {
            mHandler.onLogoutFailure();
        }
    }
}
