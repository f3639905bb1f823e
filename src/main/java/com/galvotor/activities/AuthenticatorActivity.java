/*
 * Runs the login form for an Android AccountManager add or update request and reports the outcome
 * back to the caller. zOnCreate reads the caller's response object and picks add or update from
 * the request_type extra. On successful authentication it stores a result bundle holding the
 * configured email and account type. finish then delivers that bundle, or a cancel error if none
 * was stored.
 */
package com.galvotor.activities;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.galvotor.BuildConfig;
import com.galvotor.R;

public class AuthenticatorActivity extends BaseLoginActivity {
    private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    private Bundle mResultBundle = null;

    public static final String REQUEST_TYPE = "request_type";
    public static final int ADD_ACCOUNT = 1;
    public static final int UPDATE_ACCOUNT = 2;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        readAccountAuthenticatorResponse();

        switch (getRequestType()) {
            case ADD_ACCOUNT:
                addAccount();
                break;

            case UPDATE_ACCOUNT:
                updateAccount();
                break;
        }
    }

    public void readAccountAuthenticatorResponse() {
        Intent intent = getIntent();

        mAccountAuthenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        if (mAccountAuthenticatorResponse != null) {
            // Tells the waiting caller that the request is still in progress while the user logs
            // in.
            mAccountAuthenticatorResponse.onRequestContinued();
        }
    }

    public int getRequestType() {
        Intent intent = getIntent();

        // A missing extra means ADD_ACCOUNT.
        return intent.getIntExtra(REQUEST_TYPE, ADD_ACCOUNT);
    }

    public void addAccount() {
        // When the config forbids adding accounts, a disabled layout is shown instead of the login
        // form.
        boolean addAccountAllowed = getConfig().canAddAccount();

        if (addAccountAllowed) {
            setupLoginForm();
        } else {
            setContentView(R.layout.activity_authenticator_disabled);
        }
    }

    public void updateAccount() {
        setupLoginForm();
    }

    @Override
    public void onAuthentication() {
        super.onAuthentication();

        if (mAccountAuthenticatorResponse != null) {
            Intent intent = new Intent();

            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, getConfig().getEmail());
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, BuildConfig.CONFIG_ACCOUNT_TYPE);

            // The result is stored here and delivered to the caller from finish, while setResult
            // also returns the same extras to any activity that started this one.
            setAccountAuthenticatorResult(intent.getExtras());
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    public final void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    public void finish() {
        if (mAccountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                // Leaving without a stored result bundle reports ERROR_CODE_CANCELED to the
                // caller.
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }

            // Cleared so that a repeated finish reports nothing more to the caller.
            mAccountAuthenticatorResponse = null;
        }

        super.finish();
    }

    @Override
    public boolean isHome() {
        return true;
    }
}
