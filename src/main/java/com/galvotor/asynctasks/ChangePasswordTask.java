/*
 * Sends a password change with the new and confirmation values and reports the outcome to
 * ChangePasswordActivity. The API client is fetched once in the constructor from the activity's
 * config. doInBackground returns true only when the request completes without throwing. Otherwise
 * it leaves a message in mError, which onPostExecute passes to the failure callback.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.ChangePasswordActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;

public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "UpdateProfileTask";

    private ChangePasswordActivity mActivity;
    private Galvotor mClient;
    private String  mNewPassword;
    private String  mConfirmPassword;
    private String  mError;

    public ChangePasswordTask(ChangePasswordActivity activity, String newPassword, String confirmPassword) {
        mActivity = activity;
        mNewPassword = newPassword;
        mConfirmPassword = confirmPassword;

        // Obtained on the calling thread when the task is built, from the activity's API config.
        mClient = Galvotor.getInstance(mActivity.getConfig().getAppConfig().getApiConfig());
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        mError = "";

        boolean ret = false;
        try {

            GalvotorService service = mClient.getService();

            // run() performs the request; no response body is checked, so success means only that
            // no exception was thrown.
            service.changePassword(mNewPassword, mConfirmPassword).run();

            ret = true;
        } catch (GalvotorError e) {
            // A GalvotorError carries the server's error body; any other exception gets a fixed
            // message.
            mError = e.getErrorBody();
        } catch (Exception e) {
            mError = "Server unavailable. Please try later.";
        }

        return ret;
    }

    @Override
    protected void onCancelled() {
        mActivity.onUpdateCancelled();
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            // success is always true on this branch.
            mActivity.onUpdateSuccessed(success);
        } else {
            mActivity.onUpdateFailed(mError);
        }
    }
}
