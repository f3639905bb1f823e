/*
 * Adds an existing user, found by email, as a lead of the current exhibitor. doInBackground looks
 * the user up, posts the lead for the exhibitor, then stores both lead and user in the local
 * database. onPostExecute passes a non-null lead to the activity's success callback and otherwise
 * reports the email as failed. The background work uses its own Config, built from the application
 * context and the activity's conference and exhibitor ids.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

import java.util.HashMap;

public class AddLeadByEmailTask extends AsyncTask<Void, Void, LeadDTO> {

    private static final String TAG = "UserEditTask";

    private String    mEmail;
    private String    mError;
    private Context   mContext;
    private Config    mConfig;
    private LeadEditorActivity mActivity;
    private HashMap<String, String> mParams;

    public AddLeadByEmailTask(LeadEditorActivity activity, String email) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mConfig = new Config(mContext, mActivity.getConfig().getConferenceId(), mActivity.getConfig().getExhibitorId());
        mEmail = email;
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {

        mError = "";

        LeadDTO leadDTO = null;
        try {

            Galvotor client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
            GalvotorService service = client.getService();
            // The id from this lookup is needed by addLead; if the lookup yields no body, the
            // dereference below throws into the generic catch and leadDTO stays null.
            UserDTO userDTO = service.user(null, mEmail).body();

            leadDTO = service.addLead(mConfig.getExhibitorId(), userDTO.id, null).body();
            // The lead is stored before the user, and leadDTO is already set, so a failure in
            // either local store still ends in the success callback.
            Lead.createOrUpdate(mConfig.getDbHelper(), leadDTO, mConfig.getExhibitorId());
            User.createOrUpdate(mConfig.getDbHelper(), userDTO, mConfig.getUserId());
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            mError = e.getErrorBody();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mError = "Server unavailable. Please try later.";
        }

        // Null whenever the user lookup or addLead fails.
        return leadDTO;
    }

    @Override
    protected void onCancelled() {
        mActivity.onAddByEmailCancelled();
    }

    @Override
    protected void onPostExecute(final LeadDTO lead) {
        if (lead != null) {
            mActivity.onEditSuccessful(lead);
        } else {
            mActivity.onAddByEmailFailed(mEmail);
        }
    }

}
