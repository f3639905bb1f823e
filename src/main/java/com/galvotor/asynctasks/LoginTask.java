/*
 * Logs a user in by email and password, by a JWT read from a URI, or by a social-login token, and
 * reports the outcome to a LoginCallbackHandler. When an account exists, doInBackground first
 * stops notification syncing. It then picks an API client, authenticates, and may mark a user
 * without a password as unactivated. With an existing non-anonymous account it only refreshes the
 * stored password and token; otherwise it starts a new session through Session.login.
 * onPostExecute calls the handler's success or failure callback.
 */
package com.galvotor.asynctasks;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.config.ZAccountManager;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "LoginTask";

    private LoginCallbackHandler mHandler;
    private LoginForm            mLoginForm;
    private String               mError;
    private String               mToken;
    private boolean              mIsSocialLogin;
    private Config               mConfig;

    /**
     * Shared by the other constructors, which add the credentials for each login style.
     */
    public LoginTask(Config config, LoginCallbackHandler handler) {
        mHandler = handler;
        mConfig = config;
    }

    public LoginTask(Config config, LoginCallbackHandler handler, String email, String password) {
        this(config, handler);
        mLoginForm = new LoginForm();
        mLoginForm.setEmail(email);
        mLoginForm.setPassword(password);
    }

    public LoginTask(Config config, LoginCallbackHandler handler, Uri uri) {
        this(config, handler);
        mLoginForm = new LoginForm();
        // Only the jwt query parameter is read; when it is absent, getQueryParameter returns null.
        mLoginForm.setJwt(uri.getQueryParameter("jwt"));
    }

    public LoginTask(Config config, LoginCallbackHandler handler, String token) {
        this(config, handler);
        // Selects the token overload of AuthUtils.login in doInBackground.
        mIsSocialLogin = true;
        mToken = token;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean result = false;
        mError = "";

        try {

            if (mConfig.getAccount() != null) {
                // Stop the sync service before logging in
                final Intent i = new Intent(mConfig.getContext(), NotificationSyncService.class);
                i.putExtra("conference_id", mConfig.getConferenceId());
                mConfig.getContext().stopService(i);
                // A null authority cancels sync for every authority of the account, so both the
                // service and any sync adapter runs stop.
                ContentResolver.cancelSync(mConfig.getAccount(), null);
            }

            Galvotor client;
            // exhibitor app (or no conference) uses a non-conference specific endpoint for login
            if (!mConfig.getAppInfo().isExhibitorApp() && mConfig.getConferenceId() != null) {
                // Only a conference app with a conference id uses the app's configured client.
                client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
            } else {
                // Only user agent, log level and endpoint are set on this fresh config.
                ApiConfigImpl apiConfig = new ApiConfigImpl();
                apiConfig.setUserAgent(mConfig.getUserAgent());
                apiConfig.setLogLevel(mConfig.getLogLevel());
                apiConfig.setEndpoint(Config.endpoint("https://app.example"));

                client = Galvotor.getInstance(apiConfig);
            }

            UserDTO user;
            if (!mIsSocialLogin) {
                user = AuthUtils.login(client, mLoginForm);
            } else {
                user = AuthUtils.login(client, mToken);
            }
            
            // Example: a state of "active" with an empty password becomes "unactivated", while
            // "setting_password" or "unactivated" is left as it is.
            if (!user.currentState.equals("unactivated") &&
                !user.currentState.equals("setting_password") && TextUtils.isEmpty(user.password)) {
                // A user without a password is marked as 'unactivated'
                // to make him or her set a personal password
                user.currentState = "unactivated";
            }

            // The credentials are updated in place on the existing account, so the result is true
            // without calling Session.login.
            if (mConfig.getAccount() != null && !mConfig.isAnonymousUser()) {
                // save the credentials to the existing account
                ZAccountManager mgr = new ZAccountManager(mConfig.getContext());
                mgr.setPassword(user.password);
                mgr.setToken(user.token);
                result = true;
            } else {
                // Session.login's return value becomes the task's result.
                result = Session.login(mConfig, user);
            }
            
        } catch (GalvotorError e) {
            // Client errors surface the server's message; other HTTP errors show a fixed message.
            if (e.isClientError()) {
                mError = e.getErrorBody();
            } else {
                mError = "Server unavailable. Please try later.";
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // The exception's toString, meaning its class name and message, becomes the text shown
            // to the handler.
            mError = e.toString();
        }

        return result;
    }

    @Override
    protected void onCancelled() {
        mHandler.onAuthenticationCancelled();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
      if (result) {
          mHandler.onAuthentication();
      } else {
          // If Session.login returns false without throwing, the message passed here is the empty
          // string set at the start.
          mHandler.onAuthenticationFailed(mError);
      }
    }
}
