/*
 * Lets the system account manager add accounts, renew credentials and fetch tokens for the app's
 * account type. onBind hands out one Authenticator per service instance. Adding an account and
 * updating credentials both answer with an intent for AuthenticatorActivity that carries the
 * framework's response object and a request type. getAuthToken first tries a fresh login with the
 * password stored in Config and returns the resulting token; if that fails it falls back to the
 * same login screen. The remaining authenticator calls are not supported and throw.
 */
package com.galvotor.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * The account authenticator that the system binds for the app's account type (res/xml/authenticator.xml).
 * Adding an account or renewing its credentials opens AuthenticatorActivity; a token is renewed by
 * logging in again with the saved password.
 */
public class AuthenticatorService extends Service {
    private Authenticator mAuthenticator;

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and reused for later binds to this service instance.
        if (mAuthenticator == null) {
            mAuthenticator = new Authenticator(this);
        }

        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        private final Context mContext;

        Authenticator(Context context) {
            super(context);
            mContext = context;
        }

        /** The answer that makes the account system open the login screen for the request. */
        private Bundle loginScreen(AccountAuthenticatorResponse response, int requestType) {
            Intent intent = new Intent(mContext, AuthenticatorActivity.class);
            // The activity needs the response object to send its result back to whoever asked the
            // account manager.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra(AuthenticatorActivity.REQUEST_TYPE, requestType);

            Bundle bundle = new Bundle();
            // Returning KEY_INTENT instead of a result makes the account manager launch that
            // intent for the user.
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            return loginScreen(response, AuthenticatorActivity.ADD_ACCOUNT);
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            return loginScreen(response, AuthenticatorActivity.UPDATE_ACCOUNT);
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                   String authTokenType, Bundle options) {
            Config config = new Config(mContext);
            String password = config.getPassword();

            try {
                // An empty saved password skips the login call entirely. A false from login, like
                // an exception, leads to the login screen below.
                if (!TextUtils.isEmpty(password) && config.login(account.name, password)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                    // The token is read through a new Config created after login has returned.
                    bundle.putString(AccountManager.KEY_AUTHTOKEN, new Config(mContext).getToken());
                    return bundle;
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so the caller still gets the login-screen
                // answer instead of an error.
                Log.e("AuthenticatorService", e.toString(), e);
            }

            // Without a working saved password the user logs in again.
            return loginScreen(response, AuthenticatorActivity.UPDATE_ACCOUNT);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
