/*
 * Asks the API to reset the password for an email using a given strategy string, off the main
 * thread, and reports through DataSyncTask's Result. With no connection it returns a translated
 * no-internet message without calling the service. On success only the success flag is set and no
 * payload is attached. Failures carry the server's error body or a fixed message.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.config.Config;
import com.galvotor.util.NetworkUtils;

public class OnboardingSetupAccountTask extends DataSyncTask {
    private static final String TAG = "OnboardingLookupTask";

    private String email;
    private String strategy;

    public OnboardingSetupAccountTask(Config config, String email, String strategy) {
        super(config);

        this.email = email;
        this.strategy = strategy;
    }

    @Override
    protected Result doInBackground(Void... args) {
        Result result = new Result();

        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
        } else {
            try {
                Galvotor z = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = z.getService();

                // The call's response is never read; success means only that no exception was
                // thrown.
                service.resetPassword(email, strategy).run();

                result.setSuccess(true);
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
