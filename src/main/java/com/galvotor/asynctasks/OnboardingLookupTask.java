/*
 * Looks up an onboarding user by email through the API in the background and reports the outcome
 * through DataSyncTask's Result. An offline device gets a translated no-internet message at once
 * and no request is made. Otherwise the response body becomes the result. Failures store only a
 * message: the server's error body for a GalvotorError, or a fixed text for anything else.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.OnboardingUserDTO;
import com.galvotor.config.Config;
import com.galvotor.util.NetworkUtils;

public class OnboardingLookupTask extends DataSyncTask {
    private static final String TAG = "OnboardingLookupTask";

    private String email;

    public OnboardingLookupTask(Config config, String email) {
        super(config);

        this.email = email;
    }

    @Override
    protected Result doInBackground(Void... args) {
        com.galvotor.asynctasks.DataSyncTask.Result result = new Result();

        // Checked before any service is built, so an offline run never touches the network.
        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
        } else {
            try {
                Galvotor z = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = z.getService();
                // The body is stored as it is, and success is set even when it is null.
                OnboardingUserDTO onboardingUserDTO = service.lookupByEmail(email).body();

                result.setSuccess(true);
                result.setResult(onboardingUserDTO);
            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);

                result.setResult(e.getErrorBody());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);

                result.setResult("An error has occurred");
            }
        }

        return result;
    }
}
