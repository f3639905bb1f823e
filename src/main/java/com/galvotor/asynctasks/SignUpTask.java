/*
 * Registers a new account from a UserForm and logs the user in on success. An offline device gets
 * a translated no-internet message and no request is made. The whole response is kept, not just
 * its body, because the session token is taken from it. The token and the form's password are
 * attached to the returned user before Session.login stores it, and that user becomes the result.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.ZCall;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.api.utils.ResponseUtils;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.util.NetworkUtils;

import retrofit2.Response;

public class SignUpTask extends DataSyncTask {
    private static final String TAG = "SignUpTask";

    private UserForm userForm;

    public SignUpTask(Config config, UserForm userForm) {
        super(config);

        this.userForm = userForm;
    }

    @Override
    protected Result doInBackground(Void... params) {
        com.galvotor.asynctasks.DataSyncTask.Result result = new Result();

        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
        } else {
            try {
                Galvotor z = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = z.getService();
                ZCall<UserDTO> call = service.signUp(userForm.getBody());
                Response<UserDTO> r = call.run();

                // A missing body makes the next assignment throw, which ends in the generic catch
                // with the fixed message.
                UserDTO user = r.body();
                String token = ResponseUtils.extractToken(r);
                user.token = token;
                // saved with the account, as a login saves it (the conference login uses it)
                user.password = userForm.getPassword();

                Session.login(getConfig(), user);

                result.setSuccess(true);
                result.setResult(user);
            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);

                // Server-reported errors reach the caller as the raw error body, unlike the fixed
                // text below.
                result.setResult(e.getErrorBody());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);

                result.setResult("An error has occurred");
            }
        }

        return result;
    }
}
