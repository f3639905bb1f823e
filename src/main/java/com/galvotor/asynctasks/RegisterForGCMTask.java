package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

//this does not block the main ui thread, the work is all done in the background
public class RegisterForGCMTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "RegisterForGCMTask";

    private Config mConfig;
    private GoogleCloudMessaging mGcm;

    public RegisterForGCMTask(Config config) {
        mConfig = config;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Only does work while registration is pending. Because the id is stored last, a
            // failure anywhere leaves it pending so a later run retries.
            if (mConfig.isGCMRegistrationPending()) {
                // The instance is cached on the task, so repeated runs of this same object reuse
                // it.
                if (mGcm == null) {
                    mGcm = GoogleCloudMessaging.getInstance(mConfig.getContext());
                }

                String registrationId = mGcm.register("YOUR_GCM_SENDER_ID");
                Log.v(TAG, "Got registration id = " + registrationId);

                Galvotor z = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
                SnsEndpointDTO snsEndpointDto = z.getService()
                        .createSnsEndpoint(registrationId).body();

                // The SNS endpoint DTO is used only for logging. A null body throws here, which
                // leaves registration pending.
                Log.v(TAG, "Got sns_endpoint arn = " + snsEndpointDto.arn);

                // only set the registration id if we get all the way through the registration
                // successfully
                mConfig.setGCMRegistrationId(registrationId);
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return null;
    }
}
