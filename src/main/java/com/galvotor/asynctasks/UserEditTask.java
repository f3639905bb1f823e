/*
 * Creates or updates the current account through the API in the background and reports the outcome
 * to the edit activity. With no user in the config, a new user is created and logged in through
 * Session. Otherwise the existing user is updated and the stored password is replaced. Branded
 * apps then sync account tags, and the downloaded tag count goes to the success callback.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.UserEditActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.ZSyncResult;

public class UserEditTask extends AsyncTask<Void, Void, Boolean>
{
    private static final String TAG = "UserEditTask";
    private UserEditActivity mActivity;
    private Context mContext;
    private Config mConfig;
    private UserForm mForm;
    private UserDTO mUser;
    private String mError;
    private int mTagCount;



    @SuppressWarnings("unused")
    public UserEditTask(UserEditActivity activity, UserForm form)
    {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mConfig = mActivity.getConfig();
        mForm = form;
        // Read at construction, so whether this run creates or updates is fixed before the task
        // starts.
        mUser = mActivity.getConfig().getUser();
    }



    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        mError = "";
        Boolean success;
        try {
            Galvotor client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
            GalvotorService zs = client.getService();

            if(mUser == null) {
                UserDTO u = zs.createUser(mForm.getBody()).body();
                Session.login(mConfig, u);
            } else {
                UserDTO u = zs.updateUser(mUser.id, mForm.getBody()).body();

                // The token is read before setPassword and written back after it, so the token
                // held before the password change is the one kept.
                String t = mConfig.getToken();
                mConfig.setPassword(mForm.getPassword());
                mConfig.setToken(t);
                mConfig.setUser(u);
            }

            // If the sync result is null or the app is not branded, mTagCount keeps its default of
            // 0.
            if(mConfig.isBrandedApp()) {
                SyncJob syncJob = new SyncAccountTagsJob(mConfig.getAppConfig());
                syncJob.run();
                ZSyncResult result = syncJob.getSyncResult();
                if(result != null) {
                    mTagCount = result.getDownloadCount();
                }
            }
            success = true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            success = false;
            // Client errors show the API's error body. Any other API error, or any other
            // exception, shows the generic server-unavailable message.
            if(e.isClientError()) {
                mError = e.getErrorBody();
            } else {
                mError = "Server unavailable. Please try later.";
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);

            success = false;
            mError = "Server unavailable. Please try later.";
        }

        return success;
    }



    @Override
    protected void onCancelled()
    {
        // Cancellation gets its own activity callback instead of a success or failure report.
        mActivity.onEditCancelled();
    }



    @Override
    protected void onPostExecute(Boolean success)
    {
        if (success) {
            mActivity.onEditSuccessful(mTagCount);
        } else {
            mActivity.onEditFailed(mError);
        }
    }
}
