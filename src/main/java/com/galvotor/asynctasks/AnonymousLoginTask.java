/*
 * Signs in as an anonymous user, then fetches translations and the theme, all on a background
 * thread. The steps run in order, and any exception stops the rest, leaving the result false and
 * the message in mError. onPostExecute then calls the handler's success or failure callback.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.Log;

public class AnonymousLoginTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "AnonymousLoginTask";

    private LoginCallbackHandler mHandler;
    private String               mError;
    private Config               mConfig;

    public AnonymousLoginTask(Config config, LoginCallbackHandler handler) {
        mConfig = config;
        mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Becomes true only after the login and both sync jobs finish without throwing.
        boolean result = false;

        try {
                    // Login runs first, so both sync jobs start only after the anonymous session
                    // is set up.
                    Session.login(mConfig, UserDTO.anonymousUser());
                    syncTranslations();
                    syncTheme();
                    result = true;
                } catch (Exception e) {
                    mError = e.getMessage();
                    Log.e(TAG, e.toString(), e);
                }

        return result;
    }

    /**
     * Exceptions from the job propagate to doInBackground, which turns them into a failed result.
     */
    public void syncTranslations() throws Exception {
        SyncJob job = new SyncTranslationsJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncTheme() throws Exception {
        SyncJob job = new SyncThemeJob(mConfig.getAppConfig());
        job.execute();
    }

    @Override
    protected void onCancelled() {
        // A cancelled AsyncTask skips onPostExecute, so the handler learns of cancellation only
        // through this callback.
        mHandler.onAuthenticationCancelled();
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        if (result) {
            mHandler.onAuthentication();
        } else {
            mHandler.onAuthenticationFailed(mError);
        }
    }
}
