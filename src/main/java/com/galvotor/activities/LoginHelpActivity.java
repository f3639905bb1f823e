/*
 * Lets a user who cannot log in ask for a password reset email. The screen opts out of the
 * authorization filter so that it opens while nobody is signed in. requestResetPassword checks the
 * email, then the network. Only then does it show a progress dialog and start
 * RequestResetPasswordTask, which reports back through onRequestSuccess or onRequestFailure.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.asynctasks.RequestResetPasswordTask;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Login help: sends a password reset link to the email the user types in.
 */
public class LoginHelpActivity extends BaseActivity {
    private static final String TAG_REQUEST_PROGRESS_DIALOG = "request_progress_dialog";

    private EditText mEmailEditText;

    /** Reached from the login screen, before anyone is signed in. */
    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Only the authorization filter is skipped; any other filter still applies to this screen.
        List<Class<? extends Filter>> list = new ArrayList<>();
        list.add(AuthorizationFilter.class);
        return list;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_login_help);
        setDefaultTitle(getConfig().t(R.string.actions_user_login_help));

        mEmailEditText = (EditText) findViewById(R.id.login_email);

        findViewById(R.id.login_help_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestResetPassword();
            }
        });
    }

    public void requestResetPassword() {
        UIUtils.hideKeyboard(this);

        String email = mEmailEditText.getText().toString().trim();

        // A blank email is reported before the network is checked, and the offline case returns
        // before any dialog opens, so no progress dialog is ever left open.
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else if (!NetworkUtils.isDeviceOnline(this)) {
            Toast.makeText(this, getConfig().t(R.string.errors_no_internet), Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog(TAG_REQUEST_PROGRESS_DIALOG, getConfig().t(R.string.actions_processing), false);
            new RequestResetPasswordTask(this, email).execute();
        }
    }

    public void onRequestSuccess() {
        hideDialog(TAG_REQUEST_PROGRESS_DIALOG);
        Toast.makeText(this, getConfig().t(R.string.resources_onboarding_check_email), Toast.LENGTH_LONG).show();
        // After the check-your-email notice, the screen closes and the user returns to the screen
        // below it.
        finish();
    }

    public void onRequestFailure(String error) {
        hideDialog(TAG_REQUEST_PROGRESS_DIALOG);
        // The task's error text is shown exactly as given.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
