/*
 * Requests a password reset for the given email in the background and reports the outcome to
 * LoginHelpActivity. mError is the only link between the threads: doInBackground fills it on
 * failure, and onPostExecute branches on it.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.activities.LoginHelpActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;

public class RequestResetPasswordTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "LogoutTask";

    private LoginHelpActivity mActivity;
    private String mError;
    private String mEmail;

    public RequestResetPasswordTask(LoginHelpActivity activity, String email) {
        mActivity = activity;
        mEmail = email;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        Galvotor z = Galvotor.getInstance(mActivity.getConfig().getAppConfig().getApiConfig());

        try {
            z.getService().resetPassword(mEmail).run();
        } catch (GalvotorError e) {
            // Holds the server's error body when there is one; other exceptions fall back to their
            // toString text.
            mError = e.getErrorBody();
        } catch (Exception e) {
            mError = e.toString();
        }

        return null;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Void v) {
        if (mActivity != null) {
            // A null or empty message, including an empty error body, is treated as success.
            if (!TextUtils.isEmpty(mError)) {
                mActivity.onRequestFailure(mError);
            } else {
                mActivity.onRequestSuccess();
            }
        }
    }
}
