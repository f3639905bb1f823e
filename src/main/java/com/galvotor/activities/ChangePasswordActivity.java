/*
 * Changes the user's password. update hides the keyboard, reads both fields and checks them in
 * turn, and the first failed check shows a toast and stops. When all checks pass,
 * executeUpdateTask opens a progress dialog and runs ChangePasswordTask. The onUpdate methods then
 * clear the task and close that dialog; after success the activity stores the new password and
 * finishes.
 */
package com.galvotor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.ChangePasswordTask;

public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = "Change Password Activity";
    private static final String TAG_UPDATE_PROGRESS_DIALOG = "update_progress_dialog";

    private String mNewPassword = null;

    private String mConfirmPassword = null;

    protected EditText mNewPasswordTxt;

    protected EditText mConfirmPasswordTxt;

    private ChangePasswordTask mUpdateTask;

    public static String USER_ID = "user_id";

    @Override
    public void zOnCreate( Bundle savedInstanceState ) {
        super.zOnCreate( savedInstanceState );

        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        initEditTextFields();
    }

    /**
     * Reads the key defined on UserProfileActivity, not this class's USER_ID, and returns 0 when
     * the extra is absent.
     */
    public long getUserId_2() {
        Intent intent = getIntent();

        return intent.getLongExtra( UserProfileActivity.USER_ID, 0L );
    }


    public void initEditTextFields() {
        mNewPasswordTxt = ( EditText ) findViewById( R.id.new_password );
        mConfirmPasswordTxt = ( EditText ) findViewById( R.id.repeat_password );
    }

    @OnClick(R.id.update_password_button)
    public void update( View v ) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNewPasswordTxt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mConfirmPasswordTxt.getWindowToken(), 0);

        mNewPassword = mNewPasswordTxt.getText().toString();
        mConfirmPassword = mConfirmPasswordTxt.getText().toString();

        // The checks run in order: at least 6 characters, same as the confirmation, then different
        // from the stored email. For example, "abc12" has 5 characters and fails here before the
        // match is checked.
        if ( mNewPassword.length() < 6 ) {
            Toast.makeText( this, getConfig().t( R.string.errors_password_length ), Toast.LENGTH_LONG ).show();
            return;
        }

        if ( !mNewPassword.equals( mConfirmPassword ) ) {
            Toast.makeText( this, getConfig().t( R.string.errors_password_mismatch ), Toast.LENGTH_LONG ).show();
            return;
        }

        // The comparison is exact, so a password that differs from the email only in letter case
        // passes.
        if ( mNewPassword.equals( getConfig().getEmail() ) ) {
            Toast.makeText( this, getConfig().t( R.string.errors_password_same_as_email ), Toast.LENGTH_LONG ).show();
            return;
        }

        executeUpdateTask();
    }

    public void executeUpdateTask() {
        showProgressDialog( TAG_UPDATE_PROGRESS_DIALOG, getConfig().t( R.string.actions_updating ) );

        // Both strings are passed on; the checks above guarantee they are equal here.
        mUpdateTask = new ChangePasswordTask( this, mNewPassword, mConfirmPassword );
        mUpdateTask.execute();
    }

    public void onUpdateSuccessed( Boolean success ) {
        mUpdateTask = null;

        hideDialog( TAG_UPDATE_PROGRESS_DIALOG );

        // The token is read before setPassword and written back afterwards, so after this call the
        // stored token is the one held before it.
        String token = getConfig().getToken();
        getConfig().setPassword( mNewPassword );
        getConfig().setToken(token);

        // The new password is stored and the activity finishes even when success is false; only
        // the toast depends on it.
        if(success) {
            Toast.makeText( this, getConfig().t( R.string.mapbuzz_auth_password ) + " " + getConfig().t( R.string.actions_successfully_updated ), Toast.LENGTH_LONG ).show();

        }
        finish();
    }

    public void onUpdateFailed( String error ) {
        mUpdateTask = null;

        hideDialog( TAG_UPDATE_PROGRESS_DIALOG );

        Toast.makeText( this, TextUtils.isEmpty( error ) ? getConfig().t( R.string.errors_try_again ) : error, Toast.LENGTH_LONG ).show();
    }

    public void onUpdateCancelled() {
        mUpdateTask = null;

        hideDialog( TAG_UPDATE_PROGRESS_DIALOG );
    }

    @Override
    public String getScreenName() {

        return "/user/change_password";
    }
}
