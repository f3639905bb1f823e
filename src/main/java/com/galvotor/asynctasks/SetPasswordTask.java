/*
 * Sets a new password through the API in the background and, on success, updates the stored
 * password and user in Config. An offline device gets a translated no-internet message and no
 * request is made. Failures store only a message: the server's error body for a GalvotorError, or
 * a fixed text for anything else. Local state changes only after the call returns.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.util.NetworkUtils;

public class SetPasswordTask extends DataSyncTask {
    private static final String TAG = "SetPasswordTask";

    private String newPassword;
    private String confirmPassword;

    public SetPasswordTask(Config config, String newPassword, String confirmPassword) {
        super(config);

        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    protected Result doInBackground(Void... args) {
        com.galvotor.asynctasks.DataSyncTask.Result result = new Result();

        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
        } else {
            try {
                Galvotor z = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = z.getService();
                UserDTO dto = service.setPassword(newPassword, confirmPassword).body();

                // The token is read before setPassword and written back right after it, so the
                // token stored after those two calls is the one held before, whatever setPassword
                // does to it.
                String token = getConfig().getToken();

                getConfig().setPassword(newPassword);
                getConfig().setToken(token);
                getConfig().setUser(dto);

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
