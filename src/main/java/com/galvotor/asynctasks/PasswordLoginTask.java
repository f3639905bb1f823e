/*
 * Logs in with an email and password through the config's login method on a background thread and
 * returns a DataSyncTask Result. When offline, it fails at once with a translated no-internet
 * message. Otherwise success follows the boolean from login, with a translated try-again message
 * when that boolean is false. API errors carry the server's error body, and other exceptions carry
 * a fixed message.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.GalvotorError;
import com.galvotor.config.Config;
import com.galvotor.util.NetworkUtils;

public class PasswordLoginTask extends DataSyncTask {

    private static final String TAG = "PasswordLoginTask";

    private String email;
    private String password;

    public PasswordLoginTask(Config config, String email, String password) {
        super(config);
        this.email = email;
        this.password = password;
    }

    @Override
    protected Result doInBackground(Void... args) {

        Result result = new Result();

        // The network check comes first, so no login is attempted without a connection.
        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {

            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));

        } else {

            try {

                boolean success = getConfig().login(email, password);
                if (success) {
                    result.setSuccess(true);
                } else {
                    result.setSuccess(false);
                    result.setResult(getConfig().t(R.string.errors_try_again));
                }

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
