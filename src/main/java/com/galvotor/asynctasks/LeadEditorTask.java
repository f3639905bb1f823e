/*
 * Creates a new user from a form and adds that user as a lead of the current exhibitor.
 * doInBackground sends createUser without the signed-in token and restores the token. It then
 * calls addLead with the new user's id and stores both lead and user locally. onPostExecute hands
 * a non-null lead to the activity's success callback and otherwise passes mError to the failure
 * callback. A separate Config, built from the application context and the activity's ids, serves
 * the background work.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class LeadEditorTask extends AsyncTask<Void, Void, LeadDTO> {

    private static final String TAG = "UserEditTask";

    private UserForm mUserForm;
    private String   mError;
    private Context  mContext;
    private Config   mConfig;

    private LeadEditorActivity mActivity;

    public LeadEditorTask(LeadEditorActivity activity, UserForm userForm) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mConfig = new Config(mContext, mActivity.getConfig().getConferenceId(), mActivity.getConfig().getExhibitorId());
        mUserForm = userForm;
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {

        mError = "";

        LeadDTO leadDTO = null;
        try {
            // The cast requires the app's API config to be an ApiConfigImpl; any other type throws
            // ClassCastException and ends in the generic message.
            ApiConfigImpl config = (ApiConfigImpl)mConfig.getAppConfig().getApiConfig();
            // The token is cleared so createUser is sent without the signed-in user's token. This
            // changes the shared API config object itself, so the token is put back right after.
            String token = config.getToken();
            config.setToken(null);
            // One service object from this client serves both createUser and, after the token is
            // restored, addLead.
            Galvotor client = Galvotor.getInstance(config);

            GalvotorService service = client.getService();
            UserDTO userDTO = service.createUser(mUserForm.getBody()).body();
            config.setToken(token);
            // The id from the createUser response ties the new lead to the newly created user.
            leadDTO = service.addLead(mConfig.getExhibitorId(), userDTO.id, null).body();
            // The lead is stored before the user, and leadDTO is already set, so a failure in
            // either local store still reports success.
            Lead.createOrUpdate(mConfig.getDbHelper(), leadDTO, mConfig.getExhibitorId());
            User.createOrUpdate(mConfig.getDbHelper(), userDTO, mConfig.getUserId());

        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            mError = e.getErrorBody();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // Any non-API exception, such as a failed cast or a local database error, reports this
            // fixed message.
            mError = "Server unavailable. Please try later.";
        }

        return leadDTO;
    }

    @Override
    protected void onCancelled() {
        mActivity.onEditCancelled();
    }

    @Override
    protected void onPostExecute(final LeadDTO lead) {
        if (lead != null) {
            mActivity.onEditSuccessful(lead);
        } else {
            mActivity.onEditFailed(mError);
        }
    }

}
