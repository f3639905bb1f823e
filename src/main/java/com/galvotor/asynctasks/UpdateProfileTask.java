/*
 * Sends a profile form for the given user to the API in the background, saves the returned user
 * locally and in the config, and reports the outcome to the profile activity on the main thread.
 * doInBackground fills mError, and onPostExecute picks the success or failure callback from
 * whether a user came back.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.util.Log;

public class UpdateProfileTask extends AsyncTask<Void, Void, UserDTO>
{
	private static final String TAG = "UpdateProfileTask";
	private UserProfileActivity mActivity;
	private Config mConfig;
	private UserForm mForm;
	private Galvotor mClient;
	private long mUserId;
	private String mError;
	
	
	
	public UpdateProfileTask(UserProfileActivity activity, long userId, UserForm form)
	{
		mActivity = activity;
		mConfig = activity.getConfig();
		mForm = form;
		mClient = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
		mUserId = userId;
	}



	@Override
	protected void onPreExecute()
	{

	}



	@Override
	protected UserDTO doInBackground(Void... arg0) 
	{
		UserDTO user = null;
		try {
			// Reset on each run so a message from an earlier failure is not reported again.
			mError = "";
			user = mClient.getService().updateUser(mUserId, mForm.getBody()).body();

			// The database write passes the config's current user id, not mUserId.
			User.createOrUpdate(mConfig.getDbHelper(), user, mConfig.getUserId());
			mConfig.setUser(user);
		} catch(GalvotorError e) {
			Log.e(TAG, e.toString(), e);

			// A null user is what makes onPostExecute report failure. The API error body is
			// preferred, with the exception text used when the body is empty.
			user = null;
			mError = e.getErrorBody();
			if(TextUtils.isEmpty(mError)) {
				mError = e.toString();
			}
		} catch(Exception e) {
            // Any other failure gets the localized try-again message instead of exception details.
            mError = mConfig.t(R.string.errors_try_again);
		}
		
		return user;
	}
	
	
	
	@Override
	protected void onCancelled() 
	{
		mActivity.onUpdateCancelled();
	}



	@Override
	protected void onPostExecute(UserDTO user)
	{
		if(user != null) {
			mActivity.onUpdateSuccessful();
		} else {
			mActivity.onUpdateFailed(mError);
		}
	}
}
