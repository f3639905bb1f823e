/*
 * Runs the login screen and starts a LoginTask, then reacts to its result through the
 * LoginCallbackHandler methods. restoreState fills mEmail, mPassword and phone from the saved
 * Bundle and falls back to the intent extras. initEditTextFields later copies those values into
 * the form, so values restored before it runs prefill the fields. login reads and checks the
 * fields and the network before executeLoginTask opens a progress dialog. Each callback clears
 * mLoginTask and closes that same dialog.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.LoginTask;
import com.galvotor.db.models.Conference;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseLoginActivity extends BaseActivity implements LoginCallbackHandler {
	private static final String TAG = "LoginActivity";
	/**
	 * These keys serve both the saved-state Bundle and, for EMAIL and PHONE, the extras of the
	 * launching intent.
	 */
	public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
	public static final String PHONE = "phone";

	private static final String TAG_LOGIN_PROGRESS_DIALOG = "login_progress_dialog";

	private String mEmail;
	private String mPassword;
	/**
	 * The user never types phone on this screen; it comes only from saved state or the PHONE
	 * extra, and it is passed on to the reset-password screen.
	 */
	private String phone;

	protected EditText mEmailEditText;
	protected EditText mPasswordEditText;

	private LoginTask mLoginTask;

	@BindView(R.id.need_help_label)
	View needHelpLabel;

	public String getEmail() {
		return mEmail;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setEmail( String email ) {
		mEmail = email;
	}

	public void setPassword( String password ) {
		mPassword = password;
	}

	@Override
	public void onSaveInstanceState( Bundle state ) {
        // Saves the live field text rather than mEmail and mPassword, so edits not yet submitted
        // survive recreation. The fields must already be set by initEditTextFields at this point.
        state.putString(EMAIL, mEmailEditText.getText().toString());
		state.putString(PASSWORD, mPasswordEditText.getText().toString());
		state.putString(PHONE, phone);

		super.onSaveInstanceState( state );
	}

	@Override
	public void restoreState(Bundle state) {
		super.restoreState(state);

		// state is null on a fresh start; the three fields then keep their values and the intent
		// fallbacks below decide.
		if ( state != null ) {
			mEmail = state.getString( EMAIL );
			mPassword = state.getString( PASSWORD );
			phone = state.getString( PHONE );
		}

		// The intent extra is read only when saved state gave no email, so a restored email wins;
		// an empty or missing extra leaves mEmail as it is.
		if ( TextUtils.isEmpty( mEmail ) ) {
			Intent intent = getIntent();

			if ( intent != null ) {
				String email = intent.getStringExtra( EMAIL );

				if ( ! TextUtils.isEmpty( email ) ) {
					mEmail = email;
				}
			}
		}

		// Unlike the email branch, phone takes the extra even when it is absent, so it can end up
		// null.
		if ( TextUtils.isEmpty( phone ) ) {
			Intent intent = getIntent();
			if ( intent != null ) {
				phone = intent.getStringExtra( PHONE );
			}
		}
	}

	@Override
	public List<Class<? extends Filter>> getFiltersToSkip() {
		List<Class<? extends Filter>> list = new ArrayList<>();
		list.add( AuthorizationFilter.class);

		return list;
	}

	@OnClick( R.id.need_help_label )
	public void launchLoginHelpActivity(View view) {
		String loginHelpLink = getString(R.string.config_login_help_link);
		Conference conference = getConference();
		if ( conference != null && ! TextUtils.isEmpty( conference.getLoginHelpLink() ) ) {
			loginHelpLink = conference.getLoginHelpLink();
		}
		if ( ! TextUtils.isEmpty( loginHelpLink ) ) {
			Intent intent = new Intent( this, WebViewActivity.class );
			intent.putExtra( "title", getConfig().t( R.string.actions_user_login_help ) );
			intent.putExtra( "url", loginHelpLink );
			startActivity( intent );
		} else if (!TextUtils.isEmpty(mEmail)) {
			getRouter().showResetPasswordScreen(mEmail, phone);
		} else {
			Intent intent = new Intent( this, LoginHelpActivity.class );
			startActivity(intent);
		}
	}

	/**
	 * needHelpLabel stays null until ButterKnife.bind runs, so the layout must be set and bound
	 * before its visibility is touched.
	 */
	public void setupLoginForm(){
		setContentView(R.layout.activity_base_login);
		ButterKnife.bind(this);

		if ( getConference() != null ) {
			setDefaultTitle( getConference().getName() );
		}

		// the need help link is only shown when accounts can be added
		if (getConfig().canAddAccount()) {
			needHelpLabel.setVisibility(View.VISIBLE);
		} else {
			needHelpLabel.setVisibility(View.GONE);
		}

		initEditTextFields();
	}

	public void initEditTextFields() {
		mEmailEditText = (EditText) findViewById( R.id.login_email );
		mPasswordEditText = (EditText) findViewById( R.id.login_password );
		mEmailEditText.requestFocus();

		View view = findViewById( R.id.skip_button );

		Conference conference = getConfig().getConference();

		// The skip button shows only in a branded app whose conference is public or open; in every
		// other case it is gone.
		if ( isBrandedApp() && conference != null && ( conference.isPublic() || conference.isOpen() ) ) {
			view.setVisibility( View.VISIBLE );
		} else {
			view.setVisibility( View.GONE );
		}

		// when no further accounts can be added, prefill the stored email
		if (! getConfig().canAddAccount()) {
			// This replaces any email that came from saved state or the intent.
			mEmail = getConfig().getEmail();
		}
		// if email has a value we set and disable the edit text
		if( ! TextUtils.isEmpty(mEmail) ) {
			// A prefilled email is locked, so the user can only submit that address.
			mEmailEditText.setText( mEmail );
			mEmailEditText.setEnabled(false);
			mEmailEditText.setFocusable(false);
		}

		// The password is only prefilled from restored state, and its field stays editable.
		if ( ! TextUtils.isEmpty(mPassword) ) {
			mPasswordEditText.setText( mPassword );
		}
	}

	@OnClick(R.id.login_button)
	public void login( View v ) {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);

		// The field text replaces the stored values. A locked email field therefore resends its
		// prefilled address.
		mEmail = mEmailEditText.getText().toString();
		mPassword = mPasswordEditText.getText().toString();

		// TextUtils.isEmpty only checks for null or zero length, so input made only of spaces
		// passes this check.
		if( ! TextUtils.isEmpty( mEmail ) && ! TextUtils.isEmpty( mPassword ) ) {
			if (NetworkUtils.isDeviceOnline(this)) {
				executeLoginTask();
			} else {
				Toast.makeText(this, getConfig().t(R.string.errors_no_internet), Toast.LENGTH_LONG).show();
			}
		} else {
			// Joins the email and password labels with "/", then adds a space and the "can't be
			// blank" text.
			String error = getConfig().t( R.string.mapbuzz_auth_email ) + "/" + getConfig().t( R.string.mapbuzz_auth_password ) + " " + getConfig().t( R.string.errors_cant_be_blank );
			Toast.makeText( this, error, Toast.LENGTH_LONG ).show();
		}
	}

	@OnClick(R.id.skip_button)
	public void skipLogin( View v ) {
		onBackPressed();
	}

	public void executeLoginTask() {
		showProgressDialog( TAG_LOGIN_PROGRESS_DIALOG, getConfig().t( R.string.actions_authenticating ), false );
		mLoginTask = new LoginTask( getConfig(), this, mEmail, mPassword );
		mLoginTask.execute();
	}

	/**
	 * Logs in with a token alone; the form's email and password are not used.
	 */
	public void executeLoginTask(String token) {
		showProgressDialog( TAG_LOGIN_PROGRESS_DIALOG, getConfig().t( R.string.actions_authenticating ) );
		mLoginTask = new LoginTask( getConfig(), this, token );
		mLoginTask.execute();
	}

	@Override
	public void onAuthentication() {
		// No navigation happens here on success; this only drops the task and closes the dialog
		// opened under TAG_LOGIN_PROGRESS_DIALOG.
		mLoginTask = null;

		hideDialog( TAG_LOGIN_PROGRESS_DIALOG );
	}

	@Override
	public void onAuthenticationFailed( String error ) {
		mLoginTask = null;

		hideDialog( TAG_LOGIN_PROGRESS_DIALOG );

		// A null or empty error falls back to the generic try-again text.
		Toast.makeText( this, TextUtils.isEmpty( error ) ? getConfig().t( R.string.errors_try_again ) : error, Toast.LENGTH_LONG ).show();
	}

	@Override
	public void onAuthenticationCancelled() {
		mLoginTask = null;

		hideDialog( TAG_LOGIN_PROGRESS_DIALOG );
	}

	@Override
	public String getScreenName() {

		return "/login";
	}

}
